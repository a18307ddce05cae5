/*
 * Shows one shop item, handed over as a sticky CloudMallItemHolder event, and lets the user
 * exchange score for it. standardLoad consumes the sticky event, fills in the square image, the
 * name, the score and the type-specific text, and wires up the cloud link and the back button.
 * returnLoad then sets up the exchange button from the item's processing flag and the user's
 * current score. Type 0 items go to MallAddressFragment for a delivery address; any other type
 * goes through a confirmation dialog to purchaseItem, which buys directly and opens the discount
 * list on success.
 */
package com.dormetec.Dormetec.mall.ui;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.cloud.CloudMallItemHolder;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.cloudV2.MallBuyRequest;
import com.dormetec.Dormetec.cloud.chat.DiscountListFragment;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModel;

import io.reactivex.functions.Consumer;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_mall_info)
public class MallItemFragment extends BaseFragment {

    @ViewInject(R.id.image)
    ImageView image;
    @ViewInject(R.id.description)
    TextView description;
    @ViewInject(R.id.text2)
    TextView text2;
    @ViewInject(R.id.text3)
    TextView text3;
    @ViewInject(R.id.score)
    TextView score;
    @ViewInject(R.id.type1Layout)
    TextView type1Layout;
    @ViewInject(R.id.type0Layout)
    TextView type0Layout;
    @ViewInject(R.id.exchangeButton)
    TextView exchangeButton;
    @ViewInject(R.id.cloudLink)
    TextView cloudLink;
    @ViewInject(R.id.mallBackButton)
    ImageView backButton;
    @ViewInject(R.id.nameText)
    TextView nameText;
    /**
     * Set from the sticky event in standardLoad; returnLoad reads it every time it runs.
     */
    CloudMallItemHolder mallItem;

    @SuppressLint("CheckResult")
    private void purchaseItem(int mallId) {
        MallBuyRequest request = new MallBuyRequest();
        request.setMallId(mallId);
        itb.setTitle("");
        new MallRepository().buyItem(request).subscribe(new Consumer<BaseResponseJson>() {
            @Override
            public void accept(BaseResponseJson responseJson) throws Exception {
                itb.hideLoading();
                if (responseJson.getReturnCode() == 0) {
                    new MallRepository().refreshScore();
                    itb.addFragment(newInstance(itb, DiscountListFragment.class));
                } else {
                    ToastUtil.showToast(getString(R.string.mall_purchase_failed));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtil.showToast(getString(R.string.mall_purchase_failed));
            }
        });
    }

    @SuppressLint("CheckResult")
    @Override
    protected void standardLoad() {
        // With no sticky item there is nothing to show, so setBackEnabled(false) is called and the
        // rest of the setup is skipped.
        if ((mallItem = EventBusUtils.getStickyEvent(CloudMallItemHolder.class)) == null) {
            FragmentUtils.setBackEnabled(false);
            return;
        }
        // The sticky event is removed once read, so a later subscriber does not receive the same
        // item again.
        EventBusUtils.removeStickyEventOfClass(CloudMallItemHolder.class);
        // The image URL is the file server URL, then a slash, then the item's image ID.
        String url = GlobalApplication.getInstance().getFileServerUrl() + "/";
        x.image().bind(image, url + mallItem.mallItem.getImageId(), ImageOptions.DEFAULT);
        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        // Width and height both equal the screen width, so the image is a full-width square.
        layoutParams.width = WindowUtil.getScreenWidth();
        layoutParams.height = WindowUtil.getScreenWidth();
        image.setLayoutParams(layoutParams);
        // Appending an empty string turns the name and the score into text, so a null name shows
        // as "null".
        nameText.setText(mallItem.mallItem.getName() + "");
        score.setText(mallItem.mallItem.getScore() + "");
        description.setText(mallItem.mallItem.getText1());
        // Type 0 keeps type0Layout and text2 visible and hides type1Layout; every other type shows
        // text3 and hides type0Layout.
        if (mallItem.mallItem.getType() == 0) {
            text2.setText(mallItem.mallItem.getText2());
            type1Layout.setVisibility(View.GONE);
        } else {
            text3.setText(mallItem.mallItem.getText3());
            type0Layout.setVisibility(View.GONE);
        }
        cloudLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        cloudLink.getPaint().setAntiAlias(true);//抗锯齿
        cloudLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudModel.loadUserProfile(itb);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.setBackEnabled(false);
            }
        });
    }

    @Override
    protected void returnLoad(boolean isHidden) {
        itb.setTitleBarVisibility(View.GONE);
        WindowUtil.setStatusBarColor(getActivity(), R.color.colorpurple);
        // Processing 1 means an exchange is pending: only the text changes, and the button keeps
        // its existing background and listener.
        if (mallItem.mallItem.getProcessing() == 1) {
            exchangeButton.setText(getString(R.string.mall_purchase_processing));
        } else {
            // The user's score must cover the item's price: a score of 300 buys an item costing
            // 300, but 299 does not.
            if (GlobalApplication.getInstance().getUserInfo().getScore() >= mallItem.mallItem.getScore()) {
                exchangeButton.setText(getString(R.string.box_purchase_text));
                exchangeButton.setBackground(getResources().getDrawable(R.drawable.mallitementerbg));
                exchangeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The type is checked at click time; for type 0 the address form receives
                        // the mallId and does the purchase itself.
                        if (mallItem.mallItem.getType() == 0) {
                            MallAddressFragment fragment = newInstance(itb, MallAddressFragment.class);
                            fragment.mallId = mallItem.mallItem.getMallId();
                            itb.addFragment(fragment);
                        } else {
                            new TimeBoxDialog(getActivity()).builder().setBgColor(R.color.mall_dialog_bg).setMsg(getString(R.string.mall_purchase_message)).setPositiveButton(getString(R.string.empty_button_text), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    purchaseItem(mallItem.mallItem.getMallId());
                                }
                            }).setNegativeButton(getString(R.string.cancel_button_text), null).show();
                        }
                    }
                });
            } else {
                exchangeButton.setText(getString(R.string.mall_score_not_enough));
                exchangeButton.setBackground(getResources().getDrawable(R.drawable.mallitementerbggray));
                // A no-op listener replaces any earlier purchase listener, so a tap does nothing
                // once the score is too low.
                exchangeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        }
    }

    @Override
    protected void lazyLoad() {

    }
}
