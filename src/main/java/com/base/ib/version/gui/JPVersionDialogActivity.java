/*
 * Shows version-update dialogs in their own activity, with the intent action choosing one of four
 * dialogs. The install actions read a "fileName" extra, and the update actions read a serializable
 * AppVersionBean under "data". startVersionDialog only ever sends the two install actions, so
 * update dialogs need callers that supply "data". The activity registers on the default EventBus
 * in onCreate, unregisters in onDestroy, and closes when an "event.finish" event arrives. Only the
 * force-update dialog calls back through onUpdate, which starts a download progress dialog.
 */
package com.base.ib.version.gui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.base.common.AppEngine;
import com.base.ib.version.bean.AppVersionBean;
import com.base.ib.version.dialog.BaseUpdateDialog;
import com.base.ib.version.dialog.BaseUpgradeDialog;
import com.base.ib.version.dialog.DownloadProgressDialog;
import com.base.ib.version.dialog.ForceUpdateDialog;
import com.base.ib.version.dialog.UpgradeDialog;
import com.base.ib.version.manager.UpdateVersionManager;
import com.pelvolin.library.R;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * <p>Title: JPVersionDialogActivity.java<／p>
 * <p>Description: App下载安装弹窗<／p>
 */
public class JPVersionDialogActivity extends FragmentActivity implements ForceUpdateDialog.Callback {

	/**
	 * Starts from the application context, which is not an activity, so FLAG_ACTIVITY_NEW_TASK is
	 * required. forceInstall true picks the force-install dialog, and false picks the plain
	 * install dialog.
	 */
	public static void startVersionDialog(boolean forceInstall, String fileName) {
		Intent intent = new Intent(AppEngine.getApplication(), JPVersionDialogActivity.class);
		String action = forceInstall ? "action.version.force.install" : "action.version.install";
		intent.setAction(action);
		intent.putExtra("fileName", fileName);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppEngine.getApplication().startActivity(intent);
	}

	@Override
	public void finish() {
		super.finish();
		// overridePendingTransition affects the exit only when called right after finish(), so
		// this order matters.
		setExitAnimation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setEnterAnimation();
		setContentView(R.layout.activity_version_dialog);
		// Registering lets exitActivity receive "event.finish" while the activity is alive. The
		// matching unregister is in onDestroy.
		EventBus.getDefault().register(this);
		Intent intent = getIntent();
		String action = intent.getAction();
		// Null for the install actions, because startVersionDialog puts no "data" extra.
		AppVersionBean data = (AppVersionBean)intent.getSerializableExtra("data");
		String fileName=intent.getStringExtra("fileName");
		// A String switch on a null action throws NullPointerException. An unrecognised action
		// shows no dialog and leaves only the layout on screen.
		switch (action) {
			case "action.version.install":
				// 显示下载完成提示
				showInstallDialog(fileName);
				break;
			case "action.version.force.install":
				// 显示强制下载完成提示
				showForceInstallDialog(fileName);
				break;
			case "action.version.update":
				// 显示版本升级提示
				showUpdateDialog(data);
				break;
			case "action.version.force.update":
				// 显示强制升级提示
				showForceUpdateDialog(data);
				break;
		}
	}

	private void setEnterAnimation() {
		overridePendingTransition(R.anim.sku_alpha_anim_in, R.anim.sku_alpha_anim_out);
	}

	private void setExitAnimation() {
		overridePendingTransition(R.anim.sku_alpha_anim_in, R.anim.sku_alpha_anim_out);
	}

	private void showForceUpdateDialog(AppVersionBean data) {
		ForceUpdateDialog forceUpdateDialog = new ForceUpdateDialog(data, this);
		// This is the only dialog given this activity as callback, so onUpdate is reached only
		// from a forced update.
		forceUpdateDialog.setCallback(this);
		forceUpdateDialog.show();
	}
	private void showUpdateDialog(AppVersionBean data) {
		BaseUpdateDialog updateDialog = new BaseUpdateDialog(data, this);
		updateDialog.show();
	}

	private void showForceInstallDialog(String fileName) {
		UpgradeDialog upgradeDialog = new UpgradeDialog(fileName, this);
		upgradeDialog.show();
	}
	private void showInstallDialog(String fileName) {
		BaseUpgradeDialog upgradeDialog = new BaseUpgradeDialog(fileName, this);
		upgradeDialog.show();
	}

	@Override
	public void onUpdate(AppVersionBean data) {
		// Builds the APK name from the bean's version and downloads its link into
		// UpdateVersionManager's download path, with progress shown.
		new DownloadProgressDialog(this,
				UpdateVersionManager.getInstance().getDownloadPath(),
				UpdateVersionManager.getInstance().buildApkName(data.getVersion()),
				data.getVersion(),
				data.getLink()).startDownload();
	}

	/**
	 * Any post with this tag on the default bus finishes the activity, whichever dialog is
	 * showing.
	 */
	@Subscriber(tag = "event.finish")
	public void exitActivity(Object info) {
		finish();
	}
}
