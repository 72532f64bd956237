/*
 * Provides a test screen that loads and shows one ad network's ad on its own. It reads the unit
 * ID, the response and the network entry from the launching intent. Fetch disables itself and
 * builds an adapter with tracking disabled, passing this activity as both the result callback and
 * the event listener. Load results and show events then re-enable the Fetch or Show button and
 * write colored lines to the log area. Lifecycle calls are forwarded to the current adapter.
 */
package net.zaldatra.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ZaldatraMediationTestActivity extends Activity implements
        Zaldatra.ResultCallback, Zaldatra.AdEventListener {
    private AdNetworkAdapter mMediationAdapter;
    private ZaldatraResponse mZaldatraResponse;
    private ZaldatraResponse.AdNetworkData mAdNetworkData;
    private String mNetworkId;
    private String mUnitId;
    private Button mFetchButton;
    private Button mShowButton;
    private TextView mLogArea;
    /**
     * Font colors inserted into the HTML markup that appendLog builds.
     */
    private final String GRAY = "#999999";
    private final String RED = "red";

    private void initializeAdapter() {

        // Connectivity is only logged here, and the fetch goes ahead even when it is down.
        if (ZaldatraNetworkReceiver.isConnect(ZaldatraMediationTestActivity.this)) {
            appendLog("Network enabled.", GRAY);
        } else {
            appendLog("Network disabled.", RED);
        }

        appendLog("zaldatra SDK initialized.", GRAY);

        // The adapter of an earlier Fetch is released before a new one takes its place.
        if (mMediationAdapter != null) {
            mMediationAdapter.release();
        }
        // No null check here, unlike Zaldatra's waterfall, so the network ID must be one
        // AdapterFactory knows.
        mMediationAdapter = AdapterFactory.create(mNetworkId);
        mMediationAdapter.setup(this, mUnitId, mZaldatraResponse, mAdNetworkData, this, this);
        // Tracking is turned off so test loads are kept apart from normal tracking.
        mMediationAdapter.setTrackingDisabled(true);
        mMediationAdapter.load();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zaldatra_sdk_test_mode_mediation);
        Intent intent = getIntent();
        String networkName = intent.getStringExtra("NETWORK_NAME");
        mUnitId = intent.getStringExtra("UNIT_ID");
        mZaldatraResponse = intent.getParcelableExtra("RESPONSE");
        mAdNetworkData = intent.getParcelableExtra("ADNETWORK_DATA");
        // The intent must carry ADNETWORK_DATA, because its network ID chooses the adapter in
        // initializeAdapter.
        mNetworkId = mAdNetworkData.getNetworkId();

        ((TextView) findViewById(R.id.zaldatra_sdk_network_name_text_view)).setText(networkName);

        mFetchButton = findViewById(R.id.zaldatra_sdk_fetch_button);
        mFetchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button stays disabled until result(false), showFinish or showFailed enables
                // it again, which blocks overlapping loads.
                view.setEnabled(false);
                initializeAdapter();
            }
        });
        mShowButton = findViewById(R.id.zaldatra_sdk_show_button);
        // Show is enabled only by a successful result, so show() runs on a loaded adapter.
        mShowButton.setEnabled(false);
        mShowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mMediationAdapter.show();
            }
        });
        mLogArea = findViewById(R.id.zaldatra_sdk_log_area);
    }

    /**
     * The text is wrapped in a font tag and parsed as HTML. Android N and later use
     * FROM_HTML_MODE_LEGACY, and older versions use the single-argument form.
     */
    private void appendLog(String text, String color) {
        String htmlStringText = "<font color=\"" + color + "\">" + text + "</font>";
        Spanned sp;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sp = Html.fromHtml(htmlStringText, Html.FROM_HTML_MODE_LEGACY);
        } else {
            sp = Html.fromHtml(htmlStringText);
        }
        mLogArea.append(sp);
        mLogArea.append("\n");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMediationAdapter != null) {
            mMediationAdapter.onResume(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mMediationAdapter != null) {
            mMediationAdapter.onStart(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMediationAdapter != null) {
            mMediationAdapter.onPause(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mMediationAdapter != null) {
            mMediationAdapter.onStop(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMediationAdapter != null) {
            mMediationAdapter.onDestroy(this);
            // The last adapter is released at destroy, after its onDestroy hook has run.
            mMediationAdapter.release();
        }
    }

    /**
     * A success enables Show. A failure re-enables Fetch so another try can be made.
     */
    @Override
    public void result(boolean isSuccess) {
        if (isSuccess) {
            appendLog("Download succeed.", "#4169E1");
            mShowButton.setEnabled(true);
        } else {
            appendLog("Download failed.", RED);
            mFetchButton.setEnabled(true);
        }
    }

    @Override
    public void showStart() {

    }

    /**
     * After playback the flow returns to its start state, so Show is off and Fetch is on.
     */
    @Override
    public void showFinish() {
        mShowButton.setEnabled(false);
        mFetchButton.setEnabled(true);
    }

    @Override
    public void showFailed() {
        appendLog("Video Error.", RED);
        mShowButton.setEnabled(false);
        mFetchButton.setEnabled(true);
    }

    @Override
    public void rewardVerify(String rewardName, int rewardAmount) {
        appendLog("Rewarded. " + rewardName + ":" + rewardAmount, GRAY);
    }

}
