/*
 * Shows a start-up screen that asks the server which screen to open next. initView posts a request
 * through Http.ChoicePost and passes the static MyHandler. The handler casts the reply under
 * message code 1 to a ChoiceBean. After a two-second delay it starts GroundingActivity or
 * SplashActivity, and this activity then finishes.
 */
package com.example.bbly;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.example.bbly.addfunction.CountDownTimerUtils2;
import com.example.bbly.addfunction.SplashActivity;
import com.example.bbly.grounding.GroundingActivity;
import com.example.bbly.net.Http;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_choice)
public class ChoiceActivity extends BaseActivity {

    private CountDownTimerUtils2 mCountDownTimerUtils;
    private Handler handler = new MyHandler(this);

    String url = "http://mapi.app.example:8081/?service=Tools.start&sign=asd";

    @Override
    protected void initView() {
        super.initView();
        // The request starts only after super.initView has run, so the base class setup comes
        // first.
        requestData1();
    }


    private void requestData1() {
        Map<String, Object> map = new HashMap<>();
        map.put("name", "bbly");
        // The final 1 matches the case 1 branch in MyHandler, and ChoiceBean.class is the type
        // that branch casts msg.obj to.
        Http.ChoicePost(this, url, map, handler, ChoiceBean.class, 1);
    }

    /**
     * Holds the activity only weakly, so a pending request or delayed post does not keep a
     * finished screen alive; get() can then return null, and the reply then opens nothing.
     */
    private static class MyHandler extends Handler {
        private WeakReference<Activity> weakReference = null;

        public MyHandler(Activity activity) {
            weakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The cast is needed because the reference is typed as Activity, and the constructor
            // is only ever given a ChoiceActivity here.
            final ChoiceActivity choiceActivity = (ChoiceActivity) weakReference.get();
            if (choiceActivity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    ChoiceBean bean = (ChoiceBean) msg.obj;
                    // A null bean or any ret other than 200 leaves this screen showing, with no
                    // retry.
                    if (bean != null && bean.getRet() == 200) {
                        // start == 0 opens the grounding screen, anything else the splash screen
                        if (bean.getData().getStart() == 0) {
                            // Waits 2000 ms, then starts the chosen screen and finishes this one
                            // so Back does not return here.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    choiceActivity.startActivity(new Intent(choiceActivity, GroundingActivity.class));
                                    choiceActivity.finish();
                                }
                            }, 2000);
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    choiceActivity.startActivity(new Intent(choiceActivity, SplashActivity.class));
                                    choiceActivity.finish();
                                }
                            }, 2000);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }


}
