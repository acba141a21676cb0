/*
 * Fades the top of a RecyclerView's chat content to transparent while the list is scrolled away
 * from its first item. onDraw opens an offscreen layer before the item views are drawn. onDrawOver
 * runs after them, paints a gradient mask into that layer and then restores the layer onto the
 * canvas.
 */
package la.xinghui.hailuo.ui.live.itemdecoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Xfermode;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.utils.PixelUtils;

/**
 * IM聊天记录中划出隐藏的Decoration
 */
public class ChatItemDecoration extends RecyclerView.ItemDecoration{
    private Paint paint;
    private Xfermode xfermode;
    private LinearGradient gradient;
    private int layerId;

    public ChatItemDecoration(){
        paint = new Paint();
        // DST_IN keeps the pixels already in the layer, scaled by the source alpha, so transparent
        // parts of the gradient erase content and opaque parts leave it.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        paint.setXfermode(xfermode);
        // Vertical gradient from transparent at y 0 to black at 60dp; with CLAMP everything below
        // 60dp stays black, so only the top 60dp is faded.
        gradient = new LinearGradient(0,0,0, PixelUtils.dp2px(60),new int[]{Color.TRANSPARENT,Color.BLACK},null, Shader.TileMode.CLAMP);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // The layer id is kept so onDrawOver can restore exactly this layer.
        layerId = c.saveLayer(0,0,parent.getWidth(),parent.getHeight(),null, Canvas.ALL_SAVE_FLAG);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        LinearLayoutManager layoutManager = (LinearLayoutManager)parent.getLayoutManager();
        int firstVisibleItem = layoutManager!=null? layoutManager.findFirstVisibleItemPosition():-1;
        // While position 0 is visible no mask is drawn, so the top of the list shows unfaded.
        if(firstVisibleItem!=0){
            paint.setXfermode(xfermode);
            paint.setShader(gradient);
            // The rect is 120dp tall, but between 60dp and 120dp the clamped gradient is opaque
            // and leaves content unchanged.
            c.drawRect(0,0, parent.getRight(), PixelUtils.dp2px(120),paint);
            paint.setXfermode(null);
            c.restoreToCount(layerId);
        }
    }
}
