/*
 * Hosts the phone and email registration forms as two child fragments stacked in one container,
 * and switches which one is visible from two tab labels. standardLoad hides the host's title and
 * bottom bars and wires the back arrow. It then calls initFragments before switchTab(false), so
 * the email form and its tab are selected first. Order matters because switchTab returns early
 * while either fragment reference is still null. isPhoneTab carries the current choice between the
 * two methods.
 */
package com.dormetec.Dormetec.view.fragment.Register.PhoneRegister;

import com.dormetec.Dormetec.utils.FragmentUtils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_register_choose)
public class RegisterChooseFragment extends BaseFragment {

    @ViewInject(R.id.tv_tab_phone)
    TextView tvTabPhone;
    @ViewInject(R.id.tv_tab_email)
    TextView tvTabEmail;
    @ViewInject(R.id.image_back)
    ImageView imageBack;

    private RegisterPhoneFragment phoneFragment;
    private RegisterEmailFragment emailFragment;
    /**
     * Records which form is visible: false selects the email form. initFragments reads it to pick
     * the first show/hide pair.
     */
    private boolean isPhoneTab = false;

    /**
     * Both tab labels share this handler. A click on the phone label passes true; any other view,
     * including a null one, passes false and falls back to the email form.
     */
    @Event(value = {R.id.tv_tab_phone, R.id.tv_tab_email})
    private void onTabClick(View v) {
        try {
            switchTab(v != null && v.getId() == R.id.tv_tab_phone);
        } catch (Throwable ignore) {
        }
    }

    private void initFragments() {
        try {
            // Looking up existing children by tag lets a recreated host reuse the forms that the
            // child fragment manager restored. Without it, a second copy of each would be added
            // into rl_container.
            Fragment oldPhone = getChildFragmentManager().findFragmentByTag("register_tab_phone");
            Fragment oldEmail = getChildFragmentManager().findFragmentByTag("register_tab_email");
            FragmentTransaction trans = getChildFragmentManager().beginTransaction();
           
            if (oldPhone instanceof RegisterPhoneFragment) {
                phoneFragment = (RegisterPhoneFragment) oldPhone;
            } else {
                phoneFragment = newInstance(itb, RegisterPhoneFragment.class);
                trans.add(R.id.rl_container, phoneFragment, "register_tab_phone");
            }
            if (oldEmail instanceof RegisterEmailFragment) {
                emailFragment = (RegisterEmailFragment) oldEmail;
            } else {
                emailFragment = newInstance(itb, RegisterEmailFragment.class);
                trans.add(R.id.rl_container, emailFragment, "register_tab_email");
            }
          
            // If either reference is still null, nothing is committed and the pending adds are
            // dropped along with the transaction.
            if (phoneFragment == null || emailFragment == null) return;
            if (isPhoneTab) {
                trans.show(phoneFragment).hide(emailFragment);
            } else {
                trans.show(emailFragment).hide(phoneFragment);
            }
            // Committing synchronously attaches the children before standardLoad calls switchTab
            // right after, which then runs its own show/hide transaction on them.
            trans.commitNowAllowingStateLoss();
        } catch (Throwable ignore) {
        }
    }

    private void switchTab(boolean phone) {
        try {
            isPhoneTab = phone;
            // The labels' selected state is updated even when the fragments are missing, so the
            // tabs reflect the choice before the forms exist.
            if (tvTabPhone != null) tvTabPhone.setSelected(phone);
            if (tvTabEmail != null) tvTabEmail.setSelected(!phone);
            if (phoneFragment == null || emailFragment == null) return;
            FragmentTransaction trans = getChildFragmentManager().beginTransaction();
            if (phone) {
                trans.show(phoneFragment).hide(emailFragment);
            } else {
                trans.show(emailFragment).hide(phoneFragment);
            }
            trans.commitAllowingStateLoss();
        } catch (Throwable ignore) {
        }
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void standardLoad() {
        try {
            itb.setTitleBarVisibility(View.GONE);
            itb.setBottomBarVisibility(View.GONE);
            if (imageBack != null) {
                imageBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The back arrow only passes false to FragmentUtils.setBackEnabled,
                            // and any Throwable from it is dropped.
                            FragmentUtils.setBackEnabled(false);
                        } catch (Throwable ignore) {
                        }
                    }
                });
            }
            initFragments();
            switchTab(false);
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void returnLoad(boolean isNeedFreshData) {
    }
}
