package com.zalvatra.anzenbokusu.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusufakelite.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import unnamed.FragmentComponentImpl;
import unnamed.FragmentHolder;
import unnamed.FragmentInjector;

/**
 * Fragment twin of BaseActivity. The first onCreateView inflates getLayoutId(), binds ButterKnife,
 * builds the fragment component, and then calls the hooks subclasses override in this order:
 * injection (initInjector, injectPresenter, initAppComponent, inject), presenter attach
 * (initPresenter, attachView, attachPresenter, registerEventBus), view set-up (initView, initViews,
 * onViewCreated, checkIntegrity, verifyAppIntegrity), then initData, initListener and initEvent.
 * The presenter a subclass assigned is started last, as BaseActivity does.
 */
public abstract class BaseFragment extends Fragment {

    protected FragmentInjector fragmentComponent;
    protected FragmentInjector mFragmentComponent;
    protected BasePresenter basePresenter;
    protected BasePresenter mPresenter;
    protected View rootView;
    protected ProgressDialog progressDialog;

    private Unbinder unbinder;
    private CompositeDisposable disposables;

    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built and set up once; when the fragment's view is created again, the same
        // view is returned, so the hooks never run twice on one instance.
        if (rootView != null) {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            return rootView;
        }
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initFragmentComponent();
        initInjector();
        injectPresenter();
        initAppComponent();
        inject();
        initPresenter();
        attachView();
        attachPresenter();
        registerEventBus();
        initView(rootView);
        initViews(rootView);
        onViewCreated(rootView);
        checkIntegrity(rootView);
        verifyAppIntegrity(rootView);
        initData();
        initListener();
        initEvent();
        if (basePresenter != null) {
            basePresenter.start();
        }
        if (mPresenter != null && mPresenter != basePresenter) {
            mPresenter.start();
        }
        return rootView;
    }

    private void initFragmentComponent() {
        // Falls back to the application context when the module service was not created.
        fragmentComponent = FragmentComponentImpl.builder()
                .fragmentHolder(new FragmentHolder(this))
                .contextSource(App.getModuleService() != null ? App.getModuleService() : App::getContext)
                .build();
        mFragmentComponent = fragmentComponent;
    }

    public void initInjector() {
    }

    public void injectPresenter() {
    }

    public void initAppComponent() {
    }

    public void inject() {
    }

    public void initPresenter() {
    }

    public void attachView() {
    }

    public void attachPresenter() {
    }

    public void registerEventBus() {
    }

    public void initView(View view) {
    }

    public void initViews(View view) {
    }

    public void onViewCreated(View view) {
    }

    public void checkIntegrity(View view) {
    }

    public void verifyAppIntegrity(View view) {
    }

    public void initData() {
    }

    public void initListener() {
    }

    public void initEvent() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }

    public void addSubscribe(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    public void addSubscription(Disposable disposable) {
        addSubscribe(disposable);
    }

    public void registerListener(Disposable disposable) {
        addSubscribe(disposable);
    }

    public void showLoadingMessage(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity(), R.style.oz);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    // Subclasses override hideLoading to hide their own progress views, so the other names close
    // the dialog directly.
    public void hideLoading() {
        dismissDialog();
    }

    public void hideProgressDialog() {
        dismissDialog();
    }

    public void dismissLoadingDialog() {
        dismissDialog();
    }

    public void dismissProgress() {
        dismissDialog();
    }

    private void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showErrorMessage(String message) {
        dismissDialog();
        ToastUtils.showLong(message);
    }

    @Override
    public void onDestroy() {
        dismissDialog();
        super.onDestroy();
        // The bindings live as long as the kept view, so they are released with the fragment.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        if (disposables != null) {
            disposables.clear();
        }
        if (basePresenter != null) {
            basePresenter.detach();
        }
        if (mPresenter != null && mPresenter != basePresenter) {
            mPresenter.detach();
        }
    }
}
