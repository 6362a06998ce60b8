/*
 * Base class for the app's activities. onCreate removes the title, makes the status bar
 * translucent, sets the layout from getContentViewID, creates a ProgressUtils and then calls the
 * initView hook for subclasses. It also implements ArrowListener with empty callbacks that
 * subclasses can override, and wraps fragment add, remove, hide and show in single-step
 * transactions.
 */
package com.jallerex.ydtalk.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.belritia.arrow.core.ArrowListener;
import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.arrow.core.message.conn.ServerErrorMessage;
import com.belritia.arrow.core.message.login.LoginResult;
import com.belritia.arrow.core.message.login.LoginWithOtherDeviceResponse;
import com.belritia.arrow.core.message.user.DeleteUserRequest;
import com.jallerex.ydtalk.utils.ProgressUtils;

public abstract class BaseActivity extends FragmentActivity implements ArrowListener
{
    protected ProgressUtils progressUtils;
    /**
     * Refers to this instance; it is set first in onCreate and is used as the Context for helpers.
     */
    protected BaseActivity CTX;

    /**
     * Subclasses return the layout resource passed to setContentView.
     */
    protected abstract int getContentViewID();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        CTX = this;
        // requestWindowFeature must run before setContentView, or Android throws; the order here
        // matters.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        CTX.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(getContentViewID());

        progressUtils = new ProgressUtils(CTX);
        // Runs after setContentView and after progressUtils is created, so overrides can look up
        // views and show progress.
        initView(savedInstanceState);
    }

    protected void initView(Bundle savedInstanceState)
    {

    }


    /**
     * 重写返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                // Back always finishes this activity directly and returns true, so the default
                // back handling in super.onKeyDown is never reached.
                finish(); //当点击返回键时关闭Activity
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (progressUtils != null)
        {
            // Dismisses any open progress dialog when the activity is destroyed.
            progressUtils.dismissProgressDialog();
        }
    }


    /**
     * 加载碎片
     *
     * @param id
     * @param fragment
     */
    protected void addFragment(int id, Fragment fragment)
    {
        // A non-positive container id or a null fragment makes this a no-op.
        if (id > 0 && fragment != null)
        {
            FragmentTransaction tran = getFragmentTransaction();
            tran.add(id, fragment);
            // commitAllowingStateLoss does not throw if called after the state is saved, but the
            // change can be lost on restore.
            tran.commitAllowingStateLoss();
        }
    }

    /**
     * 获得碎片管理事务
     *
     * @return FragmentTransaction
     */
    protected FragmentTransaction getFragmentTransaction()
    {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tran = fm.beginTransaction();
        return tran;
    }

    /**
     * 移除碎片
     *
     * @param frag
     */
    protected void removeFragment(Fragment frag)
    {
        FragmentTransaction tran = getFragmentTransaction();
        tran.remove(frag);
        // Uses a plain commit, so calling this after onSaveInstanceState throws
        // IllegalStateException, unlike the other helpers.
        tran.commit();
    }

    /**
     * 隐藏一个已经显示的碎片
     *
     * @param frag
     */
    protected void hideFragment(Fragment frag)
    {
        FragmentTransaction tran = getFragmentTransaction();
        tran.hide(frag);
        tran.commitAllowingStateLoss();
    }

    /**
     * 显示被隐藏的碎片
     *
     * @param frag
     */
    protected void showFragment(Fragment frag)
    {
        FragmentTransaction tran = getFragmentTransaction();
        tran.show(frag);
        tran.commitAllowingStateLoss();
    }

    @Override
    public void onLoginWithOtherDeviceResponse(LoginWithOtherDeviceResponse loginWithOtherDeviceResponse)
    {

    }

    @Override
    public void onLoginResponse(LoginResult errorCode)
    {
        // The switch has only a default case, so every login result is currently ignored unless a
        // subclass overrides this.
        switch (errorCode)
        {
            default:

                break;
        }
    }

    @Override
    public void onServerError(ServerErrorMessage serverErrorMessage)
    {

    }


    protected int getCurrentUserId()
    {
        // Builds a new ArrowIMConfig from this activity on each call and reads the user id from
        // it.
        return new ArrowIMConfig(CTX).getUserId();
    }

    @Override
    public void onDeleteUser(DeleteUserRequest deleteUserRequest)
    {

    }

    @Override
    public void onLogout()
    {

    }
}
