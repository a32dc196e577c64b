/*
 * Hosts the navigation graph and runs three side tasks at startup: an interstitial ad that shows
 * itself as soon as a load finishes, a rate-us prompt, and a Play in-app update check.
 * checkForUpdates fetches update info asynchronously and, on success, handleUpdate picks the
 * immediate or flexible flow from APP_UPDATE_TYPE_SUPPORTED. The flexible flow starts from a
 * button and reports install progress in tv_status. Back presses and key events reach the visible
 * BaseFragment first, and navigation state is kept under the "nav_state" bundle key. The ad loads
 * only when showAd is called.
 */
package com.draleria.draleria.ui

import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.ActivityResult
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.Task
import com.draleria.draleria.MINIMUM_DAYS_BEFORE_RATE_US_POPUP
import com.draleria.draleria.MINIMUM_DAYS_BEFORE_RATE_US_POPUP_AFTER_CLICKED_LATER
import com.draleria.draleria.MINIMUM_OPEN_TIMES_BEFORE_RATE_US_POPUP
import com.draleria.draleria.R
import com.draleria.draleria.network.billing.BillingProvider
import com.draleria.draleria.ui.base.BaseFragment
import dagger.android.support.DaggerAppCompatActivity
import hotchemi.android.rate.AppRate
import hotchemi.android.rate.OnClickButtonListener
import javax.inject.Inject

/**
 * Fixed at IMMEDIATE, so handleUpdate always takes the immediate branch; setting it to FLEXIBLE
 * switches to the button-driven flow.
 */
private const val APP_UPDATE_TYPE_SUPPORTED: Int = AppUpdateType.IMMEDIATE
/**
 * Passed to both startUpdateFlowForResult calls and matched in onActivityResult to choose which
 * toast to show.
 */
private const val REQUEST_UPDATE = 100

class MainActivity : DaggerAppCompatActivity() {

    /**
     * Assigned only inside the update button's click handler, so it is set by the time the
     * INSTALLED branch unregisters it.
     */
    private lateinit var updateListener: InstallStateUpdatedListener
    /**
     * Replaced with a fresh instance in onCreate, onResume and onConfigurationChanged, so showAd
     * loads whichever instance was created last.
     */
    private var interstitialAd: InterstitialAd? = null

    @Inject
    lateinit var billingProvider: BillingProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setNewAd()
        showRateUsDialog()
        checkForUpdates()

    }

    /**
     * Called only from the success listener, so the task has completed and its result can be read
     * directly.
     */
    private fun handleUpdate(appUpdateManager: AppUpdateManager?, appUpdateInfoTask: Task<AppUpdateInfo>) {
        when (APP_UPDATE_TYPE_SUPPORTED) {
            AppUpdateType.FLEXIBLE -> {
                handleFlexibleUpdate(appUpdateManager, appUpdateInfoTask)
            }
            AppUpdateType.IMMEDIATE -> {
                handleImmediateUpdate(appUpdateManager, appUpdateInfoTask)
            }
        }
    }

    private fun handleFlexibleUpdate(appUpdateManager: AppUpdateManager?, appUpdateInfoTask: Task<AppUpdateInfo>) {
        // Qualifies when Play reports an update available or a developer-triggered update already
        // in progress, and the flexible type is allowed. For example, UPDATE_AVAILABLE with
        // flexible disallowed leaves the button hidden.
        if ((appUpdateInfoTask.result.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS || appUpdateInfoTask.result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE)
            && appUpdateInfoTask.result.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            val btn_update = findViewById<Button>(R.id.btn_update)
            btn_update.visibility = View.VISIBLE
            setUpdateAction(appUpdateManager, appUpdateInfoTask)
        }
    }

    private fun setUpdateAction(appUpdateManager: AppUpdateManager?, appUpdateInfoTask: Task<AppUpdateInfo>) {
        val btn_update = findViewById<Button>(R.id.btn_update)
        // The progress listener is created and registered only when the user clicks, so install
        // states are tracked only after the flow starts.
        btn_update.setOnClickListener(View.OnClickListener { view: View? ->
            updateListener = InstallStateUpdatedListener { installState: InstallState ->
                btn_update.visibility = View.GONE
                // Every status callback hides the button and shows the status text.
                val tv_status = findViewById<TextView>(R.id.tv_status)
                tv_status.visibility = View.VISIBLE
                when (installState.installStatus()) {
                    InstallStatus.PENDING -> {
                        tv_status.text = getString(R.string.inappupdate_info_pending)
                    }

                    InstallStatus.DOWNLOADING -> {
                        tv_status.text = getString(R.string.inappupdate_info_downloading)
                    }

                    InstallStatus.INSTALLING -> {
                        tv_status.text = getString(R.string.inappupdate_info_installing)
                    }

                    InstallStatus.INSTALLED -> {
                        tv_status.text = getString(R.string.inappupdate_info_installed)
                        // The listener removes itself once installation completes, so later state
                        // changes no longer update the views.
                        appUpdateManager?.unregisterListener(updateListener)
                    }

                    // A flexible download is applied only after completeUpdate, so the user is
                    // asked to restart here.
                    InstallStatus.DOWNLOADED -> {
                        tv_status.text = getString(R.string.inappupdate_info_installing)
                        launchRestartDialog(appUpdateManager)
                    }

                    InstallStatus.FAILED, InstallStatus.UNKNOWN -> {
                        tv_status.text = getString(R.string.inappupdate_info_failed)
                        // The click listener is still attached, so clicking again registers a new
                        // listener and restarts the flow.
                        btn_update.visibility = View.VISIBLE
                    }

                    InstallStatus.CANCELED -> {
                        tv_status.text = getString(R.string.inappupdate_info_canceled)
                    }

                    else -> {
                        tv_status.text = getString(R.string.inappupdate_info_restart)
                    }
                }
            }
            // Registered before the flow starts so the earliest status changes are received.
            appUpdateManager?.registerListener(updateListener)
            appUpdateManager?.startUpdateFlowForResult(
                    appUpdateInfoTask.result,
                    AppUpdateType.FLEXIBLE,
                    this@MainActivity,
                    REQUEST_UPDATE)
        })
    }

    /**
     * completeUpdate runs only from the positive button. The dialog has no other button.
     */
    fun launchRestartDialog(appUpdateManager: AppUpdateManager?) {
        val dialog: AlertDialog = AlertDialog.Builder(this)
                .setTitle(getString(R.string.inappupdate_update_title))
                .setMessage(getString(R.string.inappupdate_update_message))
                .setPositiveButton(getString(R.string.inappupdate_action_restart)) { dialog1: DialogInterface?, which: Int -> appUpdateManager?.completeUpdate() }
                .create()
        dialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (REQUEST_UPDATE == requestCode) {
            // Result codes other than these three produce no toast; super is called in every case.
            when (resultCode) {
                RESULT_OK -> {
                    Toast.makeText(baseContext, R.string.inappupdate_toast_updated, Toast.LENGTH_SHORT).show()
                }
                RESULT_CANCELED -> {
                    Toast.makeText(baseContext, R.string.inappupdate_toast_cancelled, Toast.LENGTH_SHORT).show()
                }
                ActivityResult.RESULT_IN_APP_UPDATE_FAILED -> {
                    Toast.makeText(baseContext, R.string.inappupdate_toast_failed, Toast.LENGTH_SHORT).show()
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Uses the same availability test as the flexible path but requires the immediate type. Play
     * then drives the update screen, and its outcome returns through onActivityResult under
     * REQUEST_UPDATE.
     */
    private fun handleImmediateUpdate(appUpdateManager: AppUpdateManager?, appUpdateInfoTask: Task<AppUpdateInfo>) {
        if ((appUpdateInfoTask.result.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS || appUpdateInfoTask.result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE)
            && appUpdateInfoTask.result.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            appUpdateManager?.startUpdateFlowForResult(
                    appUpdateInfoTask.result,
                    AppUpdateType.IMMEDIATE,
                    this,
                    REQUEST_UPDATE
            )
        }
    }

    /**
     * Each call builds a new ad object and listener without loading anything. Because onAdLoaded
     * calls show, a load started by showAd displays the ad as soon as it arrives. The other
     * callbacks only print.
     */
    private fun setNewAd() {
        interstitialAd = InterstitialAd(this)
        interstitialAd?.adUnitId = "ca-app-pub-0000000000000000/0000000000"
        interstitialAd?.adListener = object : AdListener() {
            override fun onAdLoaded() {
                interstitialAd?.show()
            }

            override fun onAdFailedToLoad(i: Int) {
                println();
            }

            override fun onAdOpened() {
                println();
            }

            override fun onAdClicked() {
                println();
            }

            override fun onAdLeftApplication() {
                println();
            }

            override fun onAdClosed() {
                println();
            }
        }
    }

    /**
     * monitor() records this launch in the library's stored counters. The next call shows the
     * dialog only when the configured install-day and launch-count thresholds are met, or once the
     * remind interval has passed after "later". The button index is only logged.
     */
    private fun showRateUsDialog() {
        AppRate.with(this)
                .setInstallDays(MINIMUM_DAYS_BEFORE_RATE_US_POPUP)
                .setLaunchTimes(MINIMUM_OPEN_TIMES_BEFORE_RATE_US_POPUP)
                .setRemindInterval(MINIMUM_DAYS_BEFORE_RATE_US_POPUP_AFTER_CLICKED_LATER)
                .setShowLaterButton(true)
                .setOnClickButtonListener(object : OnClickButtonListener {
                    override fun onClickButton(i: Int) {
                        Log.d(MainActivity::class.java.name, i.toString())
                    }
                })
                .monitor()
        AppRate.showRateDialogIfMeetsConditions(this)
    }

    override fun onBackPressed() {
        val currentFragment = currentFragment
        // A null fragment, a fragment that is not a BaseFragment, or a false return from the
        // fragment all fall through to the default back behaviour.
        if (!(currentFragment is BaseFragment<*, *>) || !currentFragment.onBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val currentFragment = currentFragment
        // Short-circuits, so super.onKeyDown runs only when the fragment does not consume the key.
        return (currentFragment is BaseFragment<*, *> && currentFragment.onKeyDown(keyCode, event)
                || super.onKeyDown(keyCode, event))
    }

    private val currentFragment: Fragment?
        get() {
            // The nav host's child fragment manager holds the displayed destination. Its first
            // entry is returned, or null when no nav host fragment is found.
            val curFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
            if (null != curFragment) {
                val cfm = curFragment.childFragmentManager
                val fragments = cfm.fragments
                return fragments[0]
            }
            return null
        }

    fun showAd() {
        interstitialAd?.loadAd(AdRequest.Builder().build())
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        // Saved under "nav_state", the same key that onRestoreInstanceState reads back.
        val navController: NavController = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.findNavController()
        val navState = navController.saveState()
        savedInstanceState.putBundle("nav_state", navState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        val navController: NavController = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.findNavController()
        // Restores the bundle written by onSaveInstanceState into the nav host's controller.
        navController.restoreState(savedInstanceState.getBundle("nav_state"))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebuilding the ad here discards the previous instance and any load in progress.
        setNewAd()
    }

    override fun onResume() {
        super.onResume()
        setNewAd()
        // Runs on every resume, so purchases are refreshed each time the activity returns to the
        // foreground.
        billingProvider.restorePurchases()
    }

    private fun checkForUpdates() {
        val appUpdateManager = AppUpdateManagerFactory.create(baseContext)
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        // Only success is handled; if the info request fails, no update flow or button appears.
        appUpdateInfoTask.addOnSuccessListener {
            handleUpdate(appUpdateManager, appUpdateInfoTask)
        }
    }


}
