package la.xinghui.hailuo.ui.card;

import io.reactivex.functions.Function;

import la.xinghui.hailuo.entity.response.GetVCardDetailResponse;

public final class CardDetailMapper implements Function {
    public final GetVCardDetailResponse response;

    public CardDetailMapper(GetVCardDetailResponse response) {
        this.response = response;
    }

    /**
     * Passes the stored response and the incoming value to compareLocalWithServerData, then
     * emits the incoming value unchanged. The input must be a GetVCardDetailResponse, or the cast
     * throws.
     */
    @Override
    public final Object apply(Object it) throws Exception {
        GetVCardDetailResponse.compareLocalWithServerData(this.response, (GetVCardDetailResponse) it);
        return it;
    }
}
