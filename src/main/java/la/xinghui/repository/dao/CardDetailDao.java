package la.xinghui.repository.dao;

import la.xinghui.repository.entity.CardDetailEntity;
import la.xinghui.repository.entity.ChapterContent;
import la.xinghui.repository.repo.VCardExtraInfoRepository;

/**
 * Older name of VCardExtraInfoRepository, dealing in CardDetailEntity rows of the same table.
 */
public class CardDetailDao extends VCardExtraInfoRepository {

    @Override
    public CardDetailEntity selectByPrimaryKey(String userId) {
        ChapterContent row = super.selectByPrimaryKey(userId);
        return row == null ? null : new CardDetailEntity(row);
    }
}
