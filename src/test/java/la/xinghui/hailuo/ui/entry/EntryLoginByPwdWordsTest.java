package la.xinghui.hailuo.ui.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.avoscloud.leanchatlib.R;

import la.xinghui.hailuo.AppRun;

/** Issue 20: the password login screen's button says what it does (it signs in), in words that can be seen once it is enabled. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EntryLoginByPwdWordsTest {

    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    @Test
    public void passwordLoginButtonReadsLoginAndStandsOutFromItsBackground() {
        AppRun.enableBoundClicks();
        EntryLoginActivity login = AppRun.start(EntryLoginActivity.class);
        login.findViewById(R.id.pwd_login_btn).performClick();
        Intent next = AppRun.nextStarted(login);
        assertEquals(EntryLoginByPwdActivity.class.getName(), next.getComponent().getClassName());
        Activity pwd = AppRun.start(next);
        TextView button = pwd.findViewById(R.id.next_btn);
        assertEquals("登录", button.getText().toString());
        AppRun.capture(pwd, "entry_login_by_pwd_disabled");

        ((EditText) pwd.findViewById(R.id.login_mobile)).setText("13800138000");
        ((EditText) pwd.findViewById(R.id.pwd)).setText("abc12345");
        AppRun.run(100);
        assertTrue(button.isEnabled());
        AppRun.capture(pwd, "entry_login_by_pwd_enabled");
        assertTextStandsOut(button);
    }

    /** The button's background, drawn alone, differs from the colour its words are drawn in. */
    private static void assertTextStandsOut(TextView button) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, button.getWidth()), Math.max(1, button.getHeight()), Bitmap.Config.ARGB_8888);
        button.getBackground().draw(new Canvas(bitmap));
        int background = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        assertNotEquals(Integer.toHexString(background), background | 0xFF000000, button.getCurrentTextColor() | 0xFF000000);
    }
}
