/*
 * Runs a staged network check. A tap starts 31 back-to-back diagnosis runs whose gateway ping
 * times are collected. It then reads the Wi-Fi signal strength, measures download speed against a
 * server-supplied URL, uploads the summary and opens the result screen with the grade the server
 * returns. Each step's callback starts the next step, and handler starts every diagnosis run on
 * the main thread. Any failing step goes to errorHandler, which marks that step's icon as failed
 * and stops the radar. pingresult, count, speedTestResult and the min/max fields are shared across
 * these stages.
 */
package com.lorleren.servicehall.mvp.netconnect.view;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.business.UserBusiness;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.mvp.netconnect.model.NetModel;
import com.lorleren.servicehall.mvp.netconnect.model.SpeedTestResult;
import com.lorleren.servicehall.mvp.netconnect.speedtest.SpeedTestService;
import com.lorleren.servicehall.mvp.netconnect.speedtest.netease.LDNetDiagnoService.LDNetDiagnoListener;
import com.lorleren.servicehall.mvp.netconnect.speedtest.netease.LDNetDiagnoService.LDNetDiagnoService;
import com.lorleren.servicehall.tool.LogUtils;
import com.lorleren.servicehall.tool.OnRequestComplete;
import com.youxin.servicehall.R;

import java.util.ArrayList;

public class CheckNetSpeedActivity extends BaseActivityNew {


    private RadarView mRadarView;

    private ImageView iv_ping_wlan;

    private ImageView iv_check_signal;

    private ImageView iv_check_download_speed;

    private TextView tv_checking_text;

    private LDNetDiagnoService netDiagnoService;

    /**
     * One entry per diagnosis run: either the gateway ping time in milliseconds as text, or the
     * literal "timeout". Created afresh by startCheck.
     */
    private ArrayList<String> pingresult;

    private SpeedTestResult speedTestResult;

    /**
     * Number of diagnosis runs finished in the current check. startCheck resets it to 0, and
     * onDestroy sets it to 100.
     */
    int count;

    /**
     * Message 1 creates and starts one diagnosis run. Its finish callback posts 1 again until 31
     * runs are done, so runs follow one another and never overlap.
     */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    netDiagnoService = new LDNetDiagnoService(getApplicationContext(),
                            "testDemo", "网络诊断应用", "1.0.0",
                            "diag@mail.example", "deviceID(option)",
                            "www.baidu.com", "carriname", "ISOCountyCode",
                            "MobilCountryCode", "MobileNetCode",
                            new LDNetDiagnoListener() {

                                @Override
                                public void OnNetDiagnoUpdated(String log) {


                                }

                                @Override
                                public void OnNetDiagnoFinished(String log) {
                                    try {
                                        // Keeps only the log part between the gateway-ping header
                                        // and the DNS-ping header. If either header is missing,
                                        // indexOf returns -1, substring throws, and the catch
                                        // below records a timeout.
                                        String ping_yun = log.substring(log.indexOf("ping本地网关..."), log.indexOf("ping本地DNS1..."));

                                        String ping_;
                                        if (ping_yun.contains("time=")) {
                                            // Takes the text after the first "time=" up to the
                                            // first "ms". For example, "time=12.3 ms" yields "12.3
                                            // ", and Double.parseDouble later accepts the trailing
                                            // space.
                                            ping_ = ping_yun.substring(ping_yun.indexOf("time=") + 5, ping_yun.indexOf("ms"));

                                        } else {
                                            ping_ = "timeout";
                                        }
                                        pingresult.add(ping_);
                                        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                                        //获得当前连接的wifi信息
                                        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                                        if (null != wifiInfo) {
                                            //获得wifi的信号强度

                                            int linkSpeed = wifiInfo.getRssi();
                                            // getRssi gives signal strength in dBm, despite the
                                            // variable name. Here the value is only logged.
                                            LogUtils.e(count + "、ping_finished:" + ping_ + "   linkSpeed:" + linkSpeed);
                                        }
                                        count++;
                                        // count goes 0, 1, … 30 across the runs, so the 31st
                                        // finished run ends the ping stage and starts the signal
                                        // and download steps.
                                        if (count >= 31) {
                                            iv_ping_wlan.setImageResource(R.drawable.ic_check_good_l);
                                            checkWifiXinHao();
                                            checkDownLoadSpeed();

                                        } else if (count < 31) {
                                            // Waits 50 ms, then starts the next run through
                                            // handler, so the new service is built on the main
                                            // thread.
                                            handler.sendEmptyMessageDelayed(1, 50);

                                        }
                                    } catch (Exception e) {
                                        pingresult.add("timeout");
                                        // A parse failure ends the ping loop, because no further
                                        // run is posted. One second later the ping icon is marked
                                        // failed.
                                        errorHandler.sendEmptyMessageDelayed(1, 1000);
                                    }

                                }
                            });

                    //traceroute
                    netDiagnoService.setIfUseJNICTrace(false);
                    //connect
                    netDiagnoService.setIfUseJNICConn(false);
                    //开始诊断
                    netDiagnoService.execute();


                    break;

            }
        }
    };

    /**
     * what 1, 2 and 3 mark the ping, signal or download icon as failed, and 4 is a server error.
     * Any other value, such as the 0 sent after a failed upload, only shows the retry text.
     */
    Handler errorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            boolean isError = false;
            switch (msg.what) {
                case 1:
                    iv_ping_wlan.setImageResource(R.drawable.check_failed_icon);
                    break;
                case 2:
                    iv_check_signal.setImageResource(R.drawable.check_failed_icon);
                    break;
                case 3:
                    iv_check_download_speed.setImageResource(R.drawable.check_failed_icon);
                    break;
                case 4:
                    isError = true;
                    break;
            }
            if (isError == true) {
                tv_checking_text.setText("服务器异常");
                // This replaces the start listener from onCreate, so after a server error, tapping
                // the text closes the screen.
                tv_checking_text.setClickable(true);
                tv_checking_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckNetSpeedActivity.this.finish();
                    }
                });
                mRadarView.stopScan();
            } else {
                // The listener set in onCreate is still attached, so tapping this text starts a
                // fresh check.
                tv_checking_text.setText("加速失败，请重试");
                tv_checking_text.setClickable(true);
                mRadarView.stopScan();

            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_net_speed);
        setTitleText("网络加速");
        mRadarView = findViewById(R.id.radar_view);
        iv_ping_wlan = findViewById(R.id.iv_ping_wlan);
        iv_check_signal = findViewById(R.id.iv_check_signal);
        iv_check_download_speed = findViewById(R.id.iv_check_download_speed);
        tv_checking_text = findViewById(R.id.tv_checking_text);
        tv_checking_text.setText("开始加速");
        tv_checking_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCheck();

            }
        });
    }

    private void startCheck() {
        // The message is handled only after this method returns, so pingresult and count are
        // already reset when the first run begins.
        handler.sendEmptyMessage(1);
        pingresult = new ArrayList<>();
        speedTestResult = new SpeedTestResult();
        mRadarView.startScan();

        tv_checking_text.setText("正在加速中...");

        tv_checking_text.setClickable(false);

        iv_ping_wlan.setImageResource(R.drawable.ic_menu_history);
        iv_check_signal.setImageResource(R.drawable.ic_menu_history);
        iv_check_download_speed.setImageResource(R.drawable.ic_menu_history);
        count = 0;
        pingresult.clear();
    }

    private void checkWifiXinHao() {
        try {
            //wifi 信号强
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            //获得当前连接的wifi信息
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (null != wifiInfo) {
                //获得wifi的信号强度

                int linkSpeed = wifiInfo.getRssi();
                // Stored as text, e.g. an RSSI of -55 becomes "-55".
                speedTestResult.setSignal(linkSpeed + "");
            }
            // The signal icon is marked good even when getConnectionInfo returns null and no
            // signal value was set.
            iv_check_signal.setImageResource(R.drawable.ic_check_good_l);
        } catch (Exception e) {
            errorHandler.sendEmptyMessageDelayed(2, 1000);
        }


    }

    private void checkDownLoadSpeed() {

        UserBusiness userBusiness = new UserBusiness();
        userBusiness.getCheckSpeedUrl(new OnRequestComplete() {
            @Override
            public void onRequestSuccess(SimpleJsonData data) {
                // Result 1 carries a JSON array of test URLs, and one is picked at random. Result
                // 2 skips the download test and records speed "0". Any other result counts as a
                // download failure.
                if (data.getResult() == 1) {
                    JSONArray jsonArray = JSON.parseArray(data.getData());
                    int netIndex = random.nextInt(jsonArray.size());
                    new SpeedTestService(jsonArray.getString(netIndex), new OnRequestComplete() {
                        @Override
                        public void onRequestSuccess(SimpleJsonData data) {
                            iv_check_download_speed.setImageResource(R.drawable.ic_check_good_l);
                            speedTestResult.setDownload_speed(data.getData() + "");
                            mRadarView.stopScan();
                            // The upload needs at least one ping entry, whether a time or
                            // "timeout".
                            if (pingresult.size() > 0) {
                                upLoadResult();
                            }
                        }

                        @Override
                        public void onRequestFailed(SimpleJsonData data) {
                            errorHandler.sendEmptyMessageDelayed(3, 1000);
                        }

                        @Override
                        public void onUpDate(String progress) {
                            super.onUpDate(progress);
                            // count is 100 only after onDestroy has run, so this text appears only
                            // for progress that arrives after the screen is gone.
                            if (count == 100) {
                                tv_checking_text.setText("加速结束");

                            }
                        }
                    });
                } else if (data.getResult() == 2) {
                    iv_check_download_speed.setImageResource(R.drawable.ic_check_good_l);
                    speedTestResult.setDownload_speed("0");
                    mRadarView.stopScan();
                    if (pingresult.size() > 0) {
                        upLoadResult();
                    }

                } else {
                    errorHandler.sendEmptyMessageDelayed(3, 1000);
                }
            }

            @Override
            public void onRequestFailed(SimpleJsonData data) {
                super.onRequestFailed(data);
                errorHandler.sendEmptyMessageDelayed(3, 1000);
            }
        });


    }

    private void upLoadResult() {
        double longest = 0;
        double minimum = 0;
        double average = 0;
        int lost_pack_range = 0;
        // Timeouts and unparsable entries both count as lost packets. For example, 31 entries with
        // 3 timeouts give 3 / 31 × 100 = 9.67, which is truncated to 9.
        if (pingresult != null && pingresult.size() > 0) {
            int c = 0;
            for (int i = 0; i < pingresult.size(); i++) {
                if (!pingresult.get(i).equals("timeout")) {
                    try {
                        double ping = Double.parseDouble(pingresult.get(i));
                        // getMax and getMin update the running max and min fields and return them,
                        // so after the loop these locals hold the extreme parsed times.
                        longest = getMax(ping);
                        minimum = getMin(ping);
                    } catch (Exception e) {

                        c++;
                    }

                } else {
                    c++;
                }
            }
            average = getAvager();

            lost_pack_range = (int) ((c * 1.0 / pingresult.size()) * 100);
        }
        // Every figure is sent as text. When no ping data exists, all four values stay zero.
        speedTestResult.setLost_pack_range(lost_pack_range + "");
        speedTestResult.setLongest_ms(longest + "");
        speedTestResult.setMinimum_ms(minimum + "");
        speedTestResult.setAverage_ms(average + "");
        NetModel model = new NetModel();
        LogUtils.e("ping_   " + speedTestResult.toString());

        model.upLoadCheckNetSpeedResult(speedTestResult, new OnRequestComplete() {
            @Override
            public void onRequestSuccess(SimpleJsonData result) {
                LogUtils.e("ping_    " + result.toString());
                // Result 1 means the server accepted the upload. Any other result shows the
                // server-error state.
                if (result.getResult() == 1) {
                    tv_checking_text.setText("加速成功");
                    // The one-second delay keeps the success text visible before the result screen
                    // opens.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(CheckNetSpeedActivity.this, CheckNetResultActivity.class);
                            int testResult = 0;
                            try {
                                // CheckNetResultActivity handles grades 1 to 3. A 0 or non-numeric
                                // grade leaves testResult at 0, which leads to the server-error
                                // state instead of opening that screen.
                                testResult = Integer.parseInt(result.getData());
                            } catch (Exception ignored) {
                            }
                            if (testResult != 0) {
                                intent.putExtra("testresult", testResult);
                                startActivity(intent);
                                CheckNetSpeedActivity.this.finish();
                            } else {
                                // Error 4 turns the status text into a close button.
                                errorHandler.sendEmptyMessageDelayed(4,1000);
                            }
                        }
                    }, 1000);
                } else {
                    errorHandler.sendEmptyMessageDelayed(4,1000);
                }
            }

            @Override
            public void onRequestFailed(SimpleJsonData data) {
                super.onRequestFailed(data);
                errorHandler.sendEmptyMessageDelayed(0, 1000);
            }
        });

    }

    private double getAvager() {
        double ping = 0;
        for (int i = 0; i < pingresult.size(); i++) {
            if (!pingresult.get(i).equals("timeout")) {
                try {
                    ping += Double.parseDouble(pingresult.get(i));
                } catch (NumberFormatException ignored) {
                }
            }
        }

        // Divides by every entry, timeouts included. For example, times 10 and 20 plus one timeout
        // give 30 / 3 = 10.
        double avg = ping / pingresult.size();
        return avg;
    }

    // 记录到的最小延迟
    double min = 10000;

    /**
     * Returns the smallest value seen so far; the comparison includes equality, so a repeat of the
     * minimum simply keeps it.
     */
    private double getMin(double MIN) {
        if (MIN <= min) {
            min = MIN;
        }
        return min;
    }


    // 记录到的最大延迟
    double max = 0;

    private double getMax(double Max) {
        if (Max >= max) {
            max = Max;
        }

        return max;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // count is set to 100 so a later onUpDate call shows the finished text. Queued diagnosis
        // starts are removed, and a running diagnosis is asked to stop.
        CheckNetSpeedActivity.this.count = 100;
        mRadarView.stopScan();
        handler.removeMessages(1);
        if (pingresult != null) {
            pingresult.clear();
        }
        if (netDiagnoService != null) {
            netDiagnoService.stopNetDialogsis();
        }
        tv_checking_text.setText("取消加速");


    }
}
