/*
 * Shows the account tab: a logged-in, logged-out or failed-account panel chosen from values stored
 * through Tool's shared-preference helpers, plus switches for night mode, picture loading and
 * video loading. onCreateView binds the views and runs init, which sets each switch from its
 * stored string and wires it to store new values. onResume then picks the panel through setLogin
 * and reattaches click listeners. Taps go through onClick, which launches other activities or logs
 * out. Night-mode changes restyle the host activity's theme and tab labels through
 * changeThemeWithColorful. Every preference here is a string, and "0" is the off or logged-out
 * value.
 */
package com.ws.wsapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ch.ielse.view.SwitchView;

import com.sohu.cyan.android.sdk.exception.CyanException;
import com.ws.wsapp.BaseFragment;
import com.ws.wsapp.R;
import com.ws.wsapp.application.AppApplication;
import com.ws.wsapp.theme.ColorScrollView;
import com.ws.wsapp.theme.ColorTextView;
import com.ws.wsapp.theme.ColorUiUtil;
import com.ws.wsapp.tool.ILog;
import com.ws.wsapp.tool.InitImageLoader;
import com.ws.wsapp.tool.Tool;

public class FragmentUser extends BaseFragment implements View.OnClickListener {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied; the root is
        // kept in the view field and returned.
        view = inflater.inflate(R.layout.fragment_user, null);
        // Binding must come before init, because init reads and configures the switch fields this
        // call fills in.
        ButterKnife.bind(this, view);
        init();

        return view;
    }

    @Override
    public void onResume() {
        // setLogin runs on every resume, so the panel reflects a login or logout done in another
        // activity, such as the LoginActivity started from onClick.
        super.onResume();
        setLogin();
        // onClick detaches a row's listeners before launching its activity, and these calls
        // restore them when the fragment is shown again. txtLogin is not in this list; its
        // listener comes from the @OnClick binding and from setLogOut.
        txtIdea.setOnClickListener(this);
        imgIdea.setOnClickListener(this);
        txtSetup.setOnClickListener(this);
        imgSetup.setOnClickListener(this);
        rlCollect.setOnClickListener(this);
        imgCollect.setOnClickListener(this);
        txtCollect.setOnClickListener(this);
        imgRoundFace.setOnClickListener(this);
        rlInformation.setOnClickListener(this);
        imgInformation.setOnClickListener(this);
        txtInformation.setOnClickListener(this);
        // Clears the flag that onClick sets to "1" when the information row sends a logged-out
        // user to LoginActivity.
        Tool.setSharedPreferencesData("isInformation", "0");
    }

    @Bind(R.id.svUser)
    ColorScrollView svUser;
    @Bind(R.id.imgRoundFace)
    ImageView imgRoundFace;
    @Bind(R.id.txtLine)
    ColorTextView txtLine;
    @Bind(R.id.txtLogin)
    ColorTextView txtLogin;
    @Bind(R.id.txtInformation)
    ColorTextView txtInformation;
    @Bind(R.id.txtCollect)
    ColorTextView txtCollect;
    @Bind(R.id.txtIdea)
    ColorTextView txtIdea;
    @Bind(R.id.txtNight)
    ColorTextView txtNight;
    @Bind(R.id.txtWifiPic)
    ColorTextView txtWifiPic;
    @Bind(R.id.txtWifiVideo)
    ColorTextView txtWifiVideo;
    @Bind(R.id.txtSetup)
    ColorTextView txtSetup;
    @Bind(R.id.imgFace)
    ImageView imgFace;
    @Bind(R.id.imgInformation)
    ImageView imgInformation;
    @Bind(R.id.imgCollect)
    ImageView imgCollect;
    @Bind(R.id.imgIdea)
    ImageView imgIdea;
    @Bind(R.id.imgSetup)
    ImageView imgSetup;
    @Bind(R.id.svNight)
    SwitchView svNight;
    @Bind(R.id.svWifiPic)
    SwitchView svWifiPic;
    @Bind(R.id.svWifiVideo)
    SwitchView svWifiVideo;
    @Bind(R.id.rlNight)
    RelativeLayout rlNight;
    @Bind(R.id.rlWifiPic)
    RelativeLayout rlWifiPic;
    @Bind(R.id.rlWifiVideo)
    RelativeLayout rlWifiVideo;
    @Bind(R.id.rlInformation)
    RelativeLayout rlInformation;
    @Bind(R.id.rlCollect)
    RelativeLayout rlCollect;
    @Bind(R.id.rlLogin)
    RelativeLayout rlLogin;
    @Bind(R.id.rlNoLogin)
    RelativeLayout rlNoLogin;
    @Bind(R.id.rlNoRegister)
    RelativeLayout rlNoRegister;
    @Bind(R.id.txtName)
    TextView txtName;
    @Bind(R.id.txtPost)
    ColorTextView txtPost;
    @Bind(R.id.txtLevel)
    ColorTextView txtLevel;
    @Bind(R.id.txtScore)
    ColorTextView txtScore;


    /**
     * Root of the inflated layout, set in onCreateView and returned to the framework.
     */
    private View view;


    /**
     * Reapplies day or night styling after the night switch has stored a new isNight value. The
     * switch colour pairs match the ones init uses for the same mode.
     */
    private void changeThemeWithColorful() {
        if (Tool.getSharedPreferencesData("isNight").equals("0")) {
            getActivity().setTheme(R.style.DayTheme);
            svNight.setColor(0xffe8433c, 0xff9c9c9c);
            svWifiPic.setColor(0xffe8433c, 0xff9c9c9c);
            svWifiVideo.setColor(0xffe8433c, 0xff9c9c9c);
            ((TextView) getActivity().findViewById(R.id.txtNews)).setTextColor(0xff9c9c9c);
            ((TextView) getActivity().findViewById(R.id.txtGame)).setTextColor(0xff9c9c9c);
            ((TextView) getActivity().findViewById(R.id.txtUser)).setTextColor(0xff9c9c9c);
            ((TextView) getActivity().findViewById(R.id.txtForum)).setTextColor(0xff9c9c9c);
        } else {
            getActivity().setTheme(R.style.NightTheme);
            svNight.setColor(0xffab2f2b, 0xff9c9c9c);
            svWifiPic.setColor(0xffab2f2b, 0xff9c9c9c);
            svWifiVideo.setColor(0xffab2f2b, 0xff9c9c9c);
            ((TextView) getActivity().findViewById(R.id.txtNews)).setTextColor(0xff555555);
            ((TextView) getActivity().findViewById(R.id.txtGame)).setTextColor(0xff555555);
            ((TextView) getActivity().findViewById(R.id.txtUser)).setTextColor(0xff555555);
            ((TextView) getActivity().findViewById(R.id.txtForum)).setTextColor(0xff555555);
        }
        // Each of the four tab labels was just reset to the mode's neutral colour; the one
        // matching mainPageFlag is now repainted: 1 news, 2 game, 3 forum, 4 user. For example,
        // isNight "1" with mainPageFlag 4 sets NightTheme, paints all four labels with the night
        // neutral, then repaints txtUser. Any other flag value leaves every label neutral.
        if (AppApplication.getInstance().mainPageFlag == 1) {
            ((TextView) getActivity().findViewById(R.id.txtNews)).setTextColor(0xffe8433c);
        }
        if (AppApplication.getInstance().mainPageFlag == 2) {
            ((TextView) getActivity().findViewById(R.id.txtGame)).setTextColor(0xffe8433c);
        }
        if (AppApplication.getInstance().mainPageFlag == 3) {
            ((TextView) getActivity().findViewById(R.id.txtForum)).setTextColor(0xffe8433c);
        }
        if (AppApplication.getInstance().mainPageFlag == 4) {
            ((TextView) getActivity().findViewById(R.id.txtUser)).setTextColor(0xffe8433c);
        }
        // Passes the root of the whole activity window, not only this fragment's layout, together
        // with the theme just set on the activity, so setTheme has to run before this call.
        View rootView = getActivity().getWindow().getDecorView();
        ColorUiUtil.changeTheme(rootView, getActivity().getTheme());

        // Every mode change writes "1" to the stored theme keys for the news, game and forum
        // pages.
        Tool.setSharedPreferencesData("newsTheme", "1");
        Tool.setSharedPreferencesData("gameTheme", "1");
        Tool.setSharedPreferencesData("forumTheme", "1");
    }

    /**
     * Fills the logged-in panel from stored profile strings; the post, level and score values get
     * fixed label prefixes. The picture switch also calls this, so the avatar follows a new
     * setting at once.
     */
    private void setUser() {
        txtName.setText(Tool.getSharedPreferencesData("userName"));
        txtPost.setText("帖子：" + Tool.getSharedPreferencesData("userPost"));
        txtLevel.setText("等级：" + Tool.getSharedPreferencesData("userLevel"));
        txtScore.setText("积分：" + Tool.getSharedPreferencesData("userScore"));
        // With isWifiPic "0" the avatar always loads; with any other value it loads only when
        // Tool.isWifi reports wifi, and otherwise the placeholder drawable is shown.
        if (Tool.getSharedPreferencesData("isWifiPic").equals("0")) {
            initImageLoader.displayImage(Tool.getSharedPreferencesData("userFace"), imgFace);
        } else {
            if (Tool.isWifi(getActivity())) {
                initImageLoader.displayImage(Tool.getSharedPreferencesData("userFace"), imgFace);
            } else {
                imgFace.setImageResource(R.drawable.volley_image_loading);
            }
        }
    }

    /**
     * Logged-in state: the profile panel plus the separator and txtLogin. setUser runs first, so
     * the panel is filled before it becomes visible.
     */
    private void setUserSuccessful() {
        setUser();
        rlNoLogin.setVisibility(View.GONE);
        rlLogin.setVisibility(View.VISIBLE);
        txtLine.setVisibility(View.VISIBLE);
        txtLogin.setVisibility(View.VISIBLE);
        rlNoRegister.setVisibility(View.GONE);
    }

    /**
     * Chosen when userId is set but userScore is "-1". Both profile panels are hidden and
     * rlNoRegister is shown, which onClick routes to BindingActivity. txtLogin stays visible, so
     * logout is still reachable.
     */
    private void setUserError() {
        rlLogin.setVisibility(View.GONE);
        rlNoLogin.setVisibility(View.GONE);
        txtLine.setVisibility(View.VISIBLE);
        txtLogin.setVisibility(View.VISIBLE);
        rlNoRegister.setVisibility(View.VISIBLE);
    }

    /**
     * Logged-out state shows only rlNoLogin. txtLogin is hidden, so login is reached by tapping
     * imgRoundFace, which onClick sends to LoginActivity while userId is "0".
     */
    private void setNoLogin() {
        rlLogin.setVisibility(View.GONE);
        txtLine.setVisibility(View.GONE);
        txtLogin.setVisibility(View.GONE);
        rlNoRegister.setVisibility(View.GONE);
        rlNoLogin.setVisibility(View.VISIBLE);
    }

    /**
     * Three-way choice: a userId of "0" means logged out; otherwise a userScore of "-1" gives the
     * error panel; anything else gives the full profile. Example: userId "12" with userScore "-1"
     * leads to setUserError.
     */
    private void setLogin() {
        if (Tool.getSharedPreferencesData("userId").equals("0")) {
            setNoLogin();
        } else {
            if (Tool.getSharedPreferencesData("userScore").equals("-1")) {
                setUserError();
            } else {
                setUserSuccessful();
            }
        }
    }

    /**
     * Writes "0" to every profile and cookie key, the value setLogin reads as logged out, so later
     * resumes keep the logged-out panel. A CyanException from the SDK logout is only printed, and
     * the local logout stands.
     */
    private void setLogOut() {
        setNoLogin();
        ILog.makeText("退出成功");
        // Restores txtLogin's listener, which onClick removed just before calling here.
        txtLogin.setOnClickListener(this);
        Tool.setSharedPreferencesData("userId", "0");
        Tool.setSharedPreferencesData("userName", "0");
        Tool.setSharedPreferencesData("userFace", "0");
        Tool.setSharedPreferencesData("userPost", "0");
        Tool.setSharedPreferencesData("userScore", "0");
        Tool.setSharedPreferencesData("userLevel", "0");
        Tool.setSharedPreferencesData("cookies_name", "0");
        Tool.setSharedPreferencesData("cookies_length", "0");
        Tool.setSharedPreferencesData("cookies_content", "0");

        try {
            AppApplication.getInstance().cyanSdk.logOut();
        } catch (CyanException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created in init for each new view and reused by setUser to load the avatar.
     */
    private InitImageLoader initImageLoader;

    private void init() {
        initImageLoader = new InitImageLoader(30, 1);
        // The switch colours follow night mode when the view is created; changeThemeWithColorful
        // applies the same pairs when the mode changes later.
        if (Tool.getSharedPreferencesData("isNight").equals("0")) {
            svNight.setColor(0xffe8433c, 0xff9c9c9c);
            svWifiPic.setColor(0xffe8433c, 0xff9c9c9c);
            svWifiVideo.setColor(0xffe8433c, 0xff9c9c9c);
        } else {
            svNight.setColor(0xffab2f2b, 0xff9c9c9c);
            svWifiPic.setColor(0xffab2f2b, 0xff9c9c9c);
            svWifiVideo.setColor(0xffab2f2b, 0xff9c9c9c);
        }
        // Each switch position comes from its stored string: "0" means off and any other value
        // means on.
        if (Tool.getSharedPreferencesData("isNight").equals("0")) {
            svNight.toggleSwitch(false);
        } else {
            svNight.toggleSwitch(true);
        }
        if (Tool.getSharedPreferencesData("isWifiPic").equals("0")) {
            svWifiPic.toggleSwitch(false);
        } else {
            svWifiPic.toggleSwitch(true);
        }
        if (Tool.getSharedPreferencesData("isWifiVideo").equals("0")) {
            svWifiVideo.toggleSwitch(false);
        } else {
            svWifiVideo.toggleSwitch(true);
        }
        // Each handler sets the switch position itself through toggleSwitch and then stores the
        // new value. The night handler then restyles the window, the picture handler redraws the
        // avatar through setUser, and the video handler only stores the value.
        svNight.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                view.toggleSwitch(true);
                Tool.setSharedPreferencesData("isNight", "1");
                changeThemeWithColorful();
            }

            @Override
            public void toggleToOff(SwitchView view) {
                view.toggleSwitch(false);
                Tool.setSharedPreferencesData("isNight", "0");
                changeThemeWithColorful();
            }
        });
        svWifiPic.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                view.toggleSwitch(true);
                Tool.setSharedPreferencesData("isWifiPic", "1");
                setUser();
            }

            @Override
            public void toggleToOff(SwitchView view) {
                view.toggleSwitch(false);
                Tool.setSharedPreferencesData("isWifiPic", "0");
                setUser();
            }
        });
        svWifiVideo.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                view.toggleSwitch(true);
                Tool.setSharedPreferencesData("isWifiVideo", "1");
            }

            @Override
            public void toggleToOff(SwitchView view) {
                view.toggleSwitch(false);
                Tool.setSharedPreferencesData("isWifiVideo", "0");
            }
        });
    }

    @Override
    @OnClick({R.id.txtSetup, R.id.imgSetup, R.id.rlCollect, R.id.txtLogin, R.id.rlNoRegister, R.id.imgCollect, R.id.txtCollect, R.id.txtIdea, R.id.imgIdea, R.id.rlInformation, R.id.imgInformation, R.id.txtInformation, R.id.imgRoundFace})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlNoRegister:
                getActivity().startActivity(new Intent(getActivity(), BindingActivity.class));
                break;
            case R.id.rlInformation:
            case R.id.imgInformation:
            case R.id.txtInformation:
                rlInformation.setOnClickListener(null);
                imgInformation.setOnClickListener(null);
                txtInformation.setOnClickListener(null);
                // A logged-out user goes to LoginActivity with isInformation set to "1", and
                // onResume resets it to "0".
                if (Tool.getSharedPreferencesData("userId").equals("0")) {
                    Tool.setSharedPreferencesData("isInformation", "1");
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    getActivity().startActivity(new Intent(getActivity(), InformationActivity.class));
                }
                break;
            case R.id.rlCollect:
            case R.id.imgCollect:
            case R.id.txtCollect:
                rlCollect.setOnClickListener(null);
                imgCollect.setOnClickListener(null);
                txtCollect.setOnClickListener(null);
                Intent intent = new Intent(getActivity(), CollectActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.txtIdea:
            case R.id.imgIdea:
                txtIdea.setOnClickListener(null);
                imgIdea.setOnClickListener(null);
                getActivity().startActivity(new Intent(getActivity(), OpinionActivity.class));
                break;
            case R.id.txtSetup:
            case R.id.imgSetup:
                txtSetup.setOnClickListener(null);
                imgSetup.setOnClickListener(null);
                getActivity().startActivity(new Intent(getActivity(), SetupActivity.class));
                break;
            case R.id.txtLogin:
            case R.id.imgRoundFace:
                // The same two ids toggle the account. With userId "0" a tap opens LoginActivity.
                // Otherwise the user is logged out: for example, tapping txtLogin while logged in
                // clears its listener, then setLogOut hides the profile, writes the "0" values and
                // reattaches the listener.
                if (Tool.getSharedPreferencesData("userId").equals("0")) {
                    imgRoundFace.setOnClickListener(null);
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    txtLogin.setOnClickListener(null);
                    setLogOut();
                    try {
                        AppApplication.getInstance().cyanSdk.logOut();
                    } catch (CyanException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound view references when the view is destroyed; a new view is bound again
        // in onCreateView.
        ButterKnife.unbind(this);
    }
}
