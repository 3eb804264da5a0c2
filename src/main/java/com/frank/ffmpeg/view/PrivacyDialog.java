/*
 * Shows a one-time consent dialog whose body text holds two tappable, blue spans that open rule
 * pages through PrivacyActivity.showRule. showPrivacy reads a "first" flag from the "LuckyPrivacy"
 * shared preferences and shows the dialog only while that flag is true. Only the positive button
 * writes the flag to false, so cancelling lets the dialog appear again on the next call. On the
 * first show, Dialog.show runs onCreate, which inflates the layout, binds the views and wires the
 * buttons; the overridden show then rebuilds the text and the button visibility. The setters
 * return the dialog so calls can be chained before show.
 */
package com.frank.ffmpeg.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.frank.ffmpeg.R;
import com.frank.ffmpeg.activity.PrivacyActivity;

public class PrivacyDialog extends Dialog{
    private String message;
    private String title;
    private Button negtiveBn;
    private Button positiveBn;
    private TextView messageTv;
    private TextView titleTv;
    private View columnLineView;
    private int imageResId = -1;            //图片资源ID
    private String positive;                //确定按钮的文字
    private String negtive;                 //取消按钮的文字
    /**
     * refreshView reads this on every show and hides or restores the negative button together with
     * the divider line between the buttons.
     */
    private boolean isSingle = false;      //是否显示两个按钮(true 只显示一个)
    /**
     * Read when a button is clicked, so a listener set after show is still the one called; a null
     * listener is skipped.
     */
    public OnClickBottomListener onClickBottomListener;

    /**
     * Returns true when the dialog was shown, meaning consent was not yet recorded, and false when
     * nothing was shown.
     */
    public static boolean showPrivacy(Context context,OnClickBottomListener onClickBottomListener){
        // A missing key reads as true, so the dialog is shown when no choice has been stored yet.
        boolean isFirst = context.getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE).getBoolean("first", true);
        if (isFirst) {
            new PrivacyDialog(context).setOnClickBottomListener(onClickBottomListener).show();
        }
        return isFirst;
    }

    public PrivacyDialog(Context context) {
        super(context, R.style.CustomDialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_layout);
        setCanceledOnTouchOutside(false);
        // Order matters: initView must bind the views before refreshView and initEvent use them,
        // or those calls would act on null fields.
        initView();
        refreshView();
        initEvent();
    }

    private void initEvent() {
        //确定按钮
        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then notifies the listener, then records consent.
                dismiss();
                if (null != onClickBottomListener) {
                    onClickBottomListener.onPositiveClick();
                }
                // Only this button clears the flag; apply() updates the in-memory preferences at
                // once and writes to disk in the background, so a later showPrivacy returns false.
                getContext().getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE)
                        .edit().putBoolean("first", false).apply();
            }
        });
        //取消按钮
        negtiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Notifies the listener but leaves the stored flag true, so showPrivacy shows the
                // dialog again next time.
                dismiss();
                if (null != onClickBottomListener) {
                    onClickBottomListener.onNegtiveClick();
                }
            }
        });
    }

    private void refreshView() {
        messageTv.setText(message);

        SpannableStringBuilder sp = new SpannableStringBuilder();
        // The span offsets count characters of this string: the opening brackets sit at indices 8
        // and 15, so ranges 9..13 and 16..20 cover exactly the four characters inside each bracket
        // pair. Changing the text means updating all four index pairs here and in initView.
        sp.append("请您先阅读并了解《用户协议》和《隐私政策》我们将严格按照上述协议为您提供服务，保护您的信息安全，点击“同意”即表示您已阅读并同意全部条款，可以继续使用我们的产品和服务。");
        ClickableSpan termsOfService = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // ShowUserAgreement opens the terms-of-service rule page and ShowPolicy opens the
                // privacy-policy page, as used in these two spans.
                PrivacyActivity.showRule(getContext(), PrivacyActivity.ShowUserAgreement);
            }
        };
        ClickableSpan privacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.showRule(getContext(), PrivacyActivity.ShowPolicy);
            }
        };
        sp.setSpan(termsOfService, 9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(privacy, 16, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageTv.setText(sp);

        // Each range gets its own span object, because setting one span object on a second range
        // would move it rather than copy it.
        ForegroundColorSpan privacyColor = new ForegroundColorSpan(Color.parseColor("#0000FF"));
        ForegroundColorSpan termsColor = new ForegroundColorSpan(Color.parseColor("#0000FF"));
        sp.setSpan(termsColor, 9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(privacyColor, 16, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //使协议链接可以点击
        messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        // Set again so the view receives the builder with the color spans that were added after
        // the first setText.
        messageTv.setText(sp);


        //如果只显示单个按钮
        if (isSingle) {
            columnLineView.setVisibility(View.GONE);
            negtiveBn.setVisibility(View.GONE);
        } else {
            negtiveBn.setVisibility(View.VISIBLE);
            columnLineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        super.show();
        // On the first call, super.show runs onCreate, so the views are bound before refreshView
        // uses them; later shows reapply the text and the isSingle visibility.
        refreshView();
    }

    private void initView() {
        negtiveBn = findViewById(R.id.negtive);
        positiveBn = findViewById(R.id.positive);
        titleTv = findViewById(R.id.title);
        messageTv = findViewById(R.id.message);
        columnLineView = findViewById(R.id.column_line);

        SpannableStringBuilder sp = new SpannableStringBuilder();
        sp.append("请您先阅读并了解《用户协议》和《隐私政策》我们将严格按照上述协议为您提供服务，保护您的信息安全，点击“同意”即表示您已阅读并同意全部条款，可以继续使用我们的产品和服务。");
        ClickableSpan termsOfService = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.showRule(getContext(), PrivacyActivity.ShowUserAgreement);
            }
        };
        ClickableSpan privacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.showRule(getContext(), PrivacyActivity.ShowPolicy);
            }
        };
        sp.setSpan(termsOfService, 9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(privacy, 16, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageTv.setText(sp);

        ForegroundColorSpan privacyColor = new ForegroundColorSpan(Color.parseColor("#0000FF"));
        ForegroundColorSpan termsColor = new ForegroundColorSpan(Color.parseColor("#0000FF"));
        sp.setSpan(termsColor, 9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(privacyColor, 16, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //使协议链接可以点击
        messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        messageTv.setText(sp);
    }

    /**
     * Callbacks for the two buttons, invoked after dismiss; onPositiveClick runs before the
     * consent flag is saved.
     */
    public interface OnClickBottomListener {
        /**
         * 点击确定按钮事件
         */
        public void onPositiveClick();

        /**
         * 点击取消按钮事件
         */
        public void onNegtiveClick();
    }

    /**
     * Returns this so the call can be chained with show, as showPrivacy does.
     */
    public PrivacyDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public PrivacyDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public PrivacyDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getPositive() {
        return positive;
    }

    public PrivacyDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public String getNegtive() {
        return negtive;
    }

    public PrivacyDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public int getImageResId() {
        return imageResId;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public PrivacyDialog setSingle(boolean single) {
        isSingle = single;
        return this;
    }

    public PrivacyDialog setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }
}
