package com.frank.ffmpeg.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Base of every page: inflates getLayoutId, binds ButterKnife, then calls init. A page with
 * @Subscribe methods is registered with EventBus for its whole life, view or not.
 */
public abstract class BaseFragment extends Fragment {
    private View rootView;
    private QMUITipDialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract void init();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Registered here and unregistered in onDestroy, so events also arrive while the view
            // is destroyed.
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // No @Subscribe methods: this page does not listen to events.
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A pager drops and asks again for the view of a page it moves away from: the page keeps its
        // view and is set up once.
        if (rootView == null) {
            // attachToRoot is false because the fragment manager adds the view to the container
            // itself.
            rootView = inflater.inflate(getLayoutId(), container, false);
            // Bound once to rootView and never unbound, so the bound fields outlive onDestroyView.
            ButterKnife.bind(this, rootView);
            init();
        }
        return rootView;
    }

    protected void showLoading(String msg) {
        hideLoading();
        // getActivity() must not be null here, so call this only while the page is attached.
        loadingDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create();
        loadingDialog.show();
    }

    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check skips pages whose registration failed in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
