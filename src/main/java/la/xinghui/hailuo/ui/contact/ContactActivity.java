/*
 * Shows the contact screen: onCreate sets activity_contact as the content and places a new
 * ContactFragment in contactFragmentContainer.
 */
package la.xinghui.hailuo.ui.contact;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.base.BaseActivity;

/**
 * 我的通讯录
 */
public class ContactActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        showContactFragment();
    }

    private void showContactFragment(){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the container, so only the new one remains after
        // each onCreate.
        transaction.replace(R.id.contactFragmentContainer, new ContactFragment());
        transaction.commit();
    }
}
