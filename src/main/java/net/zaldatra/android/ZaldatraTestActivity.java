/*
 * Test-mode screen that fetches the ad configuration for the unit ID passed in the intent and
 * lists the networks that configuration names. The request runs through the tracking executor with
 * a decoder that parses the body as UTF-8. On a 200 response the activity keeps the response,
 * pairs each known network with its display name and fills the list on the UI thread. Tapping a
 * row opens the mediation test screen with that network's data, and a failure shows a dialog to
 * retry or leave. onDestroy cancels the pending request and closes the dialog.
 */
package net.zaldatra.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import org.json.JSONException;

// テストモード用 Activity
public class ZaldatraTestActivity extends Activity {

    private static final int RESPONSE_SUCCESS = 200;
    private List<ZaldatraResponse.AdNetworkData> mAdNetworkDataList;
    private List<String> mNetworkNameList = new ArrayList<>();
    private ZaldatraResponse mZaldatraResponse;
    private String mUnitID;
    private AlertDialog mAlertDialog;
    private Future mFuture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null if the intent lacks the extra; the value goes unchanged to the URL builder and to
        // the next screen.
        mUnitID = getIntent().getStringExtra("UNIT_ID");
        setContentView(R.layout.zaldatra_sdk_test_mode_top);
        requestZaldatraServer();
    }

    private void requestZaldatraServer() {
        final ListView listView = findViewById(R.id.zaldatra_sdk_network_list_view);

        // URL作成
        AdRequestUrl adRequestUrl = new AdRequestUrl(this, mUnitID);

        // リクエスト開始
        mFuture = TrackingExecutor.getInstance().submit(
                new TrackingExecutor.TrackingCallable(
                        adRequestUrl,
                        new TrackingExecutor.ResponseDecoder() {
                            @Override
                            public ZaldatraResponse decode(byte[] body) {
                                ZaldatraResponseParser parser = new ZaldatraResponseParser();
                                ZaldatraResponse response = null;
                                try {
                                    // UTF-8 is always supported by the platform, so in practice
                                    // only a JSONException reaches the catch.
                                    response = parser.parse(new String(body, "UTF-8"));
                                } catch (JSONException | UnsupportedEncodingException e) {
                                    ZaldatraLog.logWarning(e.getMessage());
                                }
                                return response;
                            }
                        }
                ),
                new TrackingExecutor.TrackingCallback<ZaldatraResponse>() {

                    @Override
                    public void onResult(ZaldatraResponse response, Exception error) {
                        // All three conditions must hold: a parsed response, status 200 and no
                        // error. Anything else, including a null response from a body that failed
                        // to parse, leads to the reload dialog.
                        if (response != null && RESPONSE_SUCCESS == response.getStatusCode() && error == null) {
                            mZaldatraResponse = response;

                            mAdNetworkDataList = new ArrayList<>();

                            // A network ID with no matching AdNetwork entry adds neither a name
                            // nor its data, so row positions line up with both lists.
                            for (ZaldatraResponse.AdNetworkData adNetworkData : mZaldatraResponse.getAdNetworkDataList()) {
                                // Linear search over the known networks in which the first match
                                // wins. For example, three entries whose middle ID is unknown give
                                // two rows, and positions 0 and 1 map to the first and third
                                // entries.
                                for (Constants.AdNetwork adNetwork : Constants.AdNetwork.values()) {
                                    if (adNetwork.getNetworkId().equals(adNetworkData.getNetworkId())) {
                                        mNetworkNameList.add(adNetwork.getDisplayName());
                                        mAdNetworkDataList.add(adNetworkData);
                                        break;
                                    }
                                }
                            }

                            // ListView must be changed on the UI thread, so the adapter and the
                            // click listener are set through runOnUiThread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ArrayAdapter<String> adapter = new ArrayAdapter<>(
                                            ZaldatraTestActivity.this,
                                            android.R.layout.simple_list_item_1,
                                            mNetworkNameList
                                    );
                                    listView.setAdapter(adapter);
                                    listView.setOnItemClickListener(mItemClickListener);
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showReloadDialog();
                                }
                            });
                        }
                    }
                });
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent networkIntent = new Intent(ZaldatraTestActivity.this, ZaldatraMediationTestActivity.class);

            // Passes the whole response, the row's network name and data, and the unit ID to the
            // mediation test screen.
            networkIntent.putExtra("RESPONSE", mZaldatraResponse);
            // The same position indexes both lists, which hold only the networks that got a name.
            networkIntent.putExtra("NETWORK_NAME", mNetworkNameList.get(position));
            networkIntent.putExtra("UNIT_ID", mUnitID);
            networkIntent.putExtra("ADNETWORK_DATA", mAdNetworkDataList.get(position));

            startActivity(networkIntent);
        }
    };

    private void showReloadDialog() {
        mAlertDialog = new AlertDialog.Builder(this)
                .setTitle("Zaldatra server unavailable.")
                .setPositiveButton("RELOAD", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retry starts a new request; a further failure replaces the dialog field
                        // with a new dialog.
                        requestZaldatraServer();
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        // Cancelling with back closes the activity, the same as the CANCEL button.
                        finish();
                    }
                }).create();
        mAlertDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mFuture != null) {
            // cancel(true) interrupts a request that is still running and has no effect once it
            // has completed.
            mFuture.cancel(true);
        }
        // Dismissing a showing dialog keeps its window from outliving the activity.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }
}
