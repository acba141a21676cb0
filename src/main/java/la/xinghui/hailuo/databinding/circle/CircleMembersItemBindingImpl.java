/*
 * Binds one circle member row to a CircleMemberView: the name, the role label, the avatar image
 * and an organization/department line that is hidden when empty. A click anywhere on the row root
 * goes to the member. Only setMember triggers a rebind, because no observable fields are
 * registered, so changes inside the member object appear only after it is set again. Bit 0x1 marks
 * a new member and 0x2 a full invalidate, and executeBindings rewrites every view when either bit
 * is set.
 */
package la.xinghui.hailuo.databinding.circle;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import la.xinghui.hailuo.entity.ui.circle.view.CircleMemberView;

public class CircleMembersItemBindingImpl extends CircleMembersItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
    sIncludes = null;
    sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView3;

    // variables
    private AvatarClickListener mMemberOnUserAvatarClickViewOnClickListener;

    public CircleMembersItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the 5 views of the row by their binding tags, since no id table is
        // supplied.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CircleMembersItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable slots: the member is held as a plain reference and never observed.
        super(bindingComponent, root, 0
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.avatarView.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[4];
        this.mboundView3.setTag(null);
        this.roleText.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is included in mask 0x3, so a full invalidate redraws every view just as
                // a new member does.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 27, the member, is accepted. Any other id returns false.
        if (27 == variableId) {
            setMember((la.xinghui.hailuo.entity.ui.circle.view.CircleMemberView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMember(@Nullable la.xinghui.hailuo.entity.ui.circle.view.CircleMemberView Member) {
        this.mMember = Member;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // This always returns false because nothing is registered, so no field change can arrive
        // here.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared under the lock, so a setMember during this pass
        // schedules another pass rather than being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        la.xinghui.hailuo.entity.ui.circle.view.CircleMemberView member = mMember;
        la.xinghui.hailuo.entity.QNFile memberAvatar = null;
        java.lang.CharSequence memberBuildUserName = null;
        android.view.View.OnClickListener memberOnUserAvatarClickViewAndroidViewViewOnClickListenerNull = null;
        la.xinghui.hailuo.entity.ui.circle.CircleEnums.Role memberRole = null;
        boolean memberBuildUserOrgAndDeptTextIsEmptyMemberBuildUserOrgAndDeptTextTrue = false;
        java.lang.String memberAvatarFileUrl = null;
        java.lang.String memberBuildUserOrgAndDeptText = null;
        int memberBuildUserOrgAndDeptTextTrueViewGONE = 0;

        // With a null member, every value stays null. The avatar gets a null URL, the click
        // listener is cleared, the role label gets a null role and the name is set to null.
        if ((dirtyFlags & 0x3L) != 0) {
            if (member != null) {
                // read member.avatar
                memberAvatar = member.avatar;
                // read member.buildUserName()
                memberBuildUserName = member.buildUserName();
                // read member.onUserAvatarClick
                if (mMemberOnUserAvatarClickViewOnClickListener == null) {
                    mMemberOnUserAvatarClickViewOnClickListener = new AvatarClickListener();
                }
                // The cached listener is rebound to the current member and returned for
                // installation on the root view.
                memberOnUserAvatarClickViewAndroidViewViewOnClickListenerNull = mMemberOnUserAvatarClickViewOnClickListener.setValue(member);
                // read member.role
                memberRole = member.role;
                // read member.buildUserOrgAndDeptText()
                memberBuildUserOrgAndDeptText = member.buildUserOrgAndDeptText();


                // read member.avatar.fileUrl
                memberAvatarFileUrl = (memberAvatar != null) ? memberAvatar.fileUrl : null;
            }
                // read TextUtils.isEmpty(member.buildUserOrgAndDeptText())
                memberBuildUserOrgAndDeptTextIsEmptyMemberBuildUserOrgAndDeptTextTrue = android.text.TextUtils.isEmpty(memberBuildUserOrgAndDeptText);
            // The empty check also runs for a null member. TextUtils.isEmpty treats null and "" as
            // empty, so the org line is GONE then and VISIBLE for any non-empty text.
            if ((dirtyFlags & 0x3L) != 0) {
                if (memberBuildUserOrgAndDeptTextIsEmptyMemberBuildUserOrgAndDeptTextTrue) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // read TextUtils.isEmpty(member.buildUserOrgAndDeptText()) ? View.GONE : View.VISIBLE
                memberBuildUserOrgAndDeptTextTrueViewGONE = (memberBuildUserOrgAndDeptTextIsEmptyMemberBuildUserOrgAndDeptTextTrue) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
        }

        if ((dirtyFlags & 0x3L) != 0) {
            la.xinghui.hailuo.util.DataBindingAdapters.bindUserAvatar(this.avatarView, memberAvatarFileUrl);
            // The click listener goes on the row root, not on avatarView, so a tap anywhere on the
            // row reaches onUserAvatarClick.
            this.mboundView0.setOnClickListener(memberOnUserAvatarClickViewAndroidViewViewOnClickListenerNull);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, memberBuildUserOrgAndDeptText);
            this.mboundView3.setVisibility(memberBuildUserOrgAndDeptTextTrueViewGONE);
            // The role label is drawn by the static setCircleRole helper, which also receives null
            // when there is no member.
            la.xinghui.hailuo.entity.ui.circle.view.CircleBasicUserView.setCircleRole(this.roleText, memberRole);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, memberBuildUserName);
        }
    }
    // Listener Stub Implementations
    public static class AvatarClickListener implements android.view.View.OnClickListener{
        private CircleMemberView value;
        /**
         * setValue returns null for a null member, so the root gets no listener. Otherwise onClick
         * forwards to the member last bound.
         */
        public AvatarClickListener setValue( CircleMemberView value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onUserAvatarClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): member
        flag 1 (0x2L): null
        flag 2 (0x4L): TextUtils.isEmpty(member.buildUserOrgAndDeptText()) is false
        flag 3 (0x8L): TextUtils.isEmpty(member.buildUserOrgAndDeptText()) is true
    flag mapping end*/
}
