/*
 * Builds an appointment through a chain of list dialogs, each choice stored in a field and each
 * earlier change clearing the later choices that depend on it. onCreate requires a bound hospital,
 * shows the rows for the chosen mode and fetches ReservationInfo, which supplies the lists the row
 * dialogs offer. Replies from JDHttpClient arrive in JDHttpResponseHandler callbacks that open the
 * next picker through choose. The in-hospital mode fills type, item, date, doctor and arrange; the
 * out mode fills unit, the category boxes, outDoctor, date and outArrange. submit checks these
 * fields and either books directly or hands outArrange to PayConfirmActivity.
 */
package com.ralvovo.zhongyi.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.ralvovo.zhongyi.PayConfirmActivity;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.BaseBean;
import com.ralvovo.zhongyi.bean.OutDoctorArrangeBean;
import com.ralvovo.zhongyi.bean.OutDoctorBean;
import com.ralvovo.zhongyi.bean.ReservationCategory;
import com.ralvovo.zhongyi.bean.ReservationDepartment;
import com.ralvovo.zhongyi.bean.ReservationDoctorListBean;
import com.ralvovo.zhongyi.bean.ReservationInfo;
import com.ralvovo.zhongyi.bean.ReservationTimeListBean;
import com.ralvovo.zhongyi.bean.UserBean;
import com.ralvovo.zhongyi.http.JDHttpClient;
import com.ralvovo.zhongyi.http.JDHttpResponseHandler;
import com.ralvovo.zhongyi.listener.OnContinuousClickListener;
import com.ralvovo.zhongyi.widget.PreferenceRightDetailView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 预约. By default an appointment at the bound hospital (type, program, date and doctor, time;
 * btn_submit books it). With KEY_OUT_RESERVATION a HIS registration (department, category, expert,
 * date and time; btn_submit goes on to PayConfirmActivity, which pays and so books it).
 */
public class ReservationActivity extends BaseActivity {

    /**
     * A boolean intent extra; true selects the out mode, and a missing extra means false.
     */
    public static final String KEY_OUT_RESERVATION = "KEY_OUT_RESERVATION";
    /**
     * Number of days pickDate offers and the span of the expert query, today included: 7 covers
     * today and the six days after it.
     */
    private static final int DAYS = 7;

    @BindView(R.id.item_reservation_doctor)
    PreferenceRightDetailView itemDoctor;
    @BindView(R.id.item_reservation_type)
    PreferenceRightDetailView itemReservationType;
    @BindView(R.id.item_reservation_department)
    RelativeLayout itemReservationDepartment;
    @BindView(R.id.item_reservation_category)
    RelativeLayout itemReservationCategory;
    @BindView(R.id.item_reservation_time)
    PreferenceRightDetailView itemReservationTime;
    @BindView(R.id.item_reservation_program)
    PreferenceRightDetailView itemReservationProgram;
    @BindView(R.id.item_reservation_hospital)
    PreferenceRightDetailView itemReservationHospital;
    @BindView(R.id.cb_sex_male)
    CheckBox cbMale;
    @BindView(R.id.cb_sex_female)
    CheckBox cbFemale;
    @BindView(R.id.cb_normal)
    CheckBox cbNormal;
    @BindView(R.id.cb_innormal)
    CheckBox cbInnormal;

    /**
     * Read once in onCreate; it decides which rows show and which branch every later method takes.
     */
    private boolean out;
    /**
     * Stays null until reqReservationInfo succeeds; onRowClick does nothing while it is null.
     */
    private ReservationInfo info;
    /**
     * The chosen in-hospital type and program; both must be set before doctors can be listed.
     */
    private ReservationCategory type, item;
    /**
     * The chosen department in the out mode; reset never clears it.
     */
    private ReservationDepartment unit;
    /**
     * The day chosen in pickDate as yyyy-MM-dd, shared by both modes and sent with every doctor
     * and time query.
     */
    private String date;
    /**
     * In-hospital doctor and time slot; reset clears them.
     */
    private ReservationDoctorListBean.Doctor doctor;
    private ReservationTimeListBean.Arrange arrange;
    /**
     * Out-mode expert and number source; reset clears them, and outArrange is what submit hands
     * on.
     */
    private OutDoctorBean outDoctor;
    private OutDoctorArrangeBean outArrange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation);
        ButterKnife.bind(this);
        out = getIntent().getBooleanExtra(KEY_OUT_RESERVATION, false);
        showCustomView("TOPTITLE", out ? "预约挂号" : "预约就诊", true, false);
        UserBean user = application.userManager.getUserBean();
        // A null or zero hospital id both count as unbound; returning right after finish keeps the
        // views unconfigured and sends no request.
        if (user == null || user.getHospitalId() == null || user.getHospitalId() == 0) {
            showToast("请先绑定医院");
            finish();
            return;
        }
        // Department and category rows show only in the out mode, type, program and sex only in
        // the in-hospital mode; the doctor and time rows show in both.
        itemReservationDepartment.setVisibility(out ? View.VISIBLE : View.GONE);
        itemReservationCategory.setVisibility(out ? View.VISIBLE : View.GONE);
        itemReservationType.setVisibility(out ? View.GONE : View.VISIBLE);
        itemReservationProgram.setVisibility(out ? View.GONE : View.VISIBLE);
        findViewById(R.id.panel_reservation_sex).setVisibility(out ? View.GONE : View.VISIBLE);
        // A sex value of 1 checks male and 0 checks female; any other value leaves both boxes
        // empty.
        cbMale.setChecked(user.getSex() == 1);
        cbFemale.setChecked(user.getSex() == 0);
        // One listener serves all four boxes and finds the partner box by comparing identities.
        CompoundButton.OnCheckedChangeListener pair = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Each pair of boxes acts as a radio pair that may also be left empty.
                CheckBox other = button == cbMale ? cbFemale : button == cbFemale ? cbMale : button == cbNormal ? cbInnormal : cbNormal;
                // Only checking clears the partner; unchecking leaves it alone, so both boxes may
                // end up empty. Clearing the partner calls this listener again with checked false.
                if (checked) {
                    other.setChecked(false);
                }
                // A category change matters for choices: in the out mode the ordinary category
                // hides the doctor row, since ordinary numbers are queried without a doctor, and
                // the doctor and time are cleared in both modes.
                if (button == cbNormal || button == cbInnormal) {
                    itemDoctor.setVisibility(out && cbNormal.isChecked() ? View.GONE : View.VISIBLE);
                    reset(true);
                }
            }
        };
        for (CheckBox cb : new CheckBox[]{cbMale, cbFemale, cbNormal, cbInnormal}) {
            cb.setOnCheckedChangeListener(pair);
        }
        // All five rows share onRowClick, which tells them apart by identity.
        for (View row : new View[]{itemReservationDepartment, itemReservationType, itemReservationProgram, itemDoctor, itemReservationTime}) {
            row.setOnClickListener(new OnContinuousClickListener() {
                @Override
                public void onContinuousClick(View v) {
                    onRowClick(v);
                }
            });
        }
        JDHttpClient.getInstance().reqReservationInfo(this, String.valueOf(user.getHospitalId()), new JDHttpResponseHandler<ReservationInfo>(new TypeReference<BaseBean<ReservationInfo>>() {
        }) {
            @Override
            public void onRequestCallback(BaseBean<ReservationInfo> bean) {
                super.onRequestCallback(bean);
                if (!bean.isSuccess() || bean.getData() == null) {
                    showToast(bean.getMessage());
                    return;
                }
                info = bean.getData();
                itemReservationHospital.setContent(info.getHospitalName());
                // A category whose id is "0" labels and sets cbNormal, any other id cbInnormal, so
                // a later entry overwrites an earlier one on the same box. The label gets "号"
                // appended, so "普通" becomes "普通号"; setChecked runs the pair listener, which resets
                // the doctor and time.
                for (ReservationCategory c : info.getClincList()) {
                    CheckBox cb = "0".equals(c.getId()) ? cbNormal : cbInnormal;
                    cb.setText(c.getName() + "号");
                    cb.setChecked(c.isSelect());
                }
            }
        });
    }

    private void onRowClick(View row) {
        // Taps before the hospital info arrives are ignored, because every dialog below reads its
        // lists from info.
        if (info == null) {
            return;
        }
        if (row == itemReservationDepartment) {
            final List<ReservationDepartment> units = info.getUnitList();
            String[] names = new String[units.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = units.get(i).getName();
            }
            choose("科室", names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    unit = units.get(which);
                    ((TextView) findViewById(R.id.tv_reservation_department)).setText(unit.getName());
                    // Experts and number sources belong to a department, so a new department
                    // clears the doctor and the time.
                    reset(true);
                }
            });
        } else if (row == itemReservationType || row == itemReservationProgram) {
            // Type and program share one code path; isType picks the list, the field to set, the
            // row to label and the dialog title.
            final boolean isType = row == itemReservationType;
            final List<ReservationCategory> list = isType ? info.getTypeList() : info.getItemList();
            String[] names = new String[list.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = list.get(i).getName();
            }
            choose(isType ? "预约类型" : "预约项目", names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (isType) {
                        type = list.get(which);
                    } else {
                        item = list.get(which);
                    }
                    (isType ? itemReservationType : itemReservationProgram).setContent(list.get(which).getName());
                    reset(true);
                }
            });
        } else if (row == itemDoctor) {
            // In the out mode chooseOutDoctor checks the department itself; in-hospital doctors
            // are listed per date, so type and program come first and then a date is picked.
            if (out) {
                chooseOutDoctor();
            } else if (type == null || item == null) {
                showToast(type == null ? "请先选择预约类型" : "请先选择预约项目");
            } else {
                pickDate(new Runnable() {
                    @Override
                    public void run() {
                        chooseDoctor();
                    }
                });
            }
        } else if (out) {
            // This branch is the time row in the out mode. Because && binds tighter, it needs a
            // department and at least one checked category; the expert category also needs an
            // expert before a date and its number sources are asked for.
            if (unit == null || !cbNormal.isChecked() && !cbInnormal.isChecked()) {
                showToast(unit == null ? "请先选择科室" : "请先选择号别");
            } else if (cbInnormal.isChecked() && outDoctor == null) {
                showToast("请先选择医生");
            } else {
                pickDate(new Runnable() {
                    @Override
                    public void run() {
                        chooseOutTime();
                    }
                });
            }
        } else if (doctor == null) {
            showToast("请先选择医生");
        } else {
            // The in-hospital doctor was already picked for a date, so times are fetched for that
            // same date without asking again.
            chooseTime();
        }
    }

    private void chooseDoctor() {
        // Runs only from pickDate's callback after onRowClick has checked type and item, so date,
        // item and type are all set here.
        JDHttpClient.getInstance().reqReservationDoctorInfo(this, date, item.getId(), type.getId(), new JDHttpResponseHandler<ReservationDoctorListBean>(new TypeReference<BaseBean<ReservationDoctorListBean>>() {
        }) {
            @Override
            public void onRequestCallback(BaseBean<ReservationDoctorListBean> bean) {
                super.onRequestCallback(bean);
                if (!bean.isSuccess() || bean.getData() == null) {
                    showToast(bean.getMessage());
                    return;
                }
                final List<ReservationDoctorListBean.Doctor> doctors = bean.getData().getDoctorList();
                // An empty or missing doctor list gets its own toast instead of an empty dialog.
                if (doctors == null || doctors.isEmpty()) {
                    showToast("该日没有可预约的医生");
                    return;
                }
                String[] names = new String[doctors.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = doctors.get(i).getRealName() + "  " + doctors.get(i).getDoctorRole();
                }
                choose(date + " 出诊医生", names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the time is cleared, since a slot belongs to the previous doctor;
                        // the date and type choices stay.
                        reset(false);
                        doctor = doctors.get(which);
                        itemDoctor.setContent(doctor.getRealName());
                    }
                });
            }
        });
    }

    private void chooseTime() {
        JDHttpClient.getInstance().reqReservationTimeInfo(this, date, doctor.getDoctorId(), new JDHttpResponseHandler<ReservationTimeListBean>(new TypeReference<BaseBean<ReservationTimeListBean>>() {
        }) {
            @Override
            public void onRequestCallback(BaseBean<ReservationTimeListBean> bean) {
                super.onRequestCallback(bean);
                // A missing slot list counts as a failure and shows the server message.
                if (!bean.isSuccess() || bean.getData() == null || bean.getData().getArrangeList() == null) {
                    showToast(bean.getMessage());
                    return;
                }
                final List<ReservationTimeListBean.Arrange> arranges = bean.getData().getArrangeList();
                String[] names = new String[arranges.size()];
                for (int i = 0; i < names.length; i++) {
                    // Each label shows the slot name and its remaining count, for example a slot
                    // with 3 left ends in "余3".
                    names[i] = arranges.get(i).getTimeName() + "  余" + arranges.get(i).getRemain();
                }
                choose(date + " 就诊时间", names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Full slots stay visible but cannot be chosen; the previous arrange, if
                        // any, is kept.
                        if (arranges.get(which).getRemain() <= 0) {
                            showToast("该时段已约满");
                            return;
                        }
                        arrange = arranges.get(which);
                        itemReservationTime.setContent(date + "  " + arrange.getTimeName());
                    }
                });
            }
        });
    }

    private void chooseOutDoctor() {
        if (unit == null) {
            showToast("请先选择科室");
            return;
        }
        // The query spans today through DAYS − 1 days later; Calendar.add carries the day over
        // into the next month when needed.
        Calendar c = Calendar.getInstance();
        String start = day(c);
        c.add(Calendar.DAY_OF_MONTH, DAYS - 1);
        JDHttpClient.getInstance().reqOutReservationDoctorInfo(this, start, day(c), unit.getId(), "1", new JDHttpResponseHandler<List<OutDoctorBean>>(new TypeReference<BaseBean<List<OutDoctorBean>>>() {
        }) {
            @Override
            public void onRequestCallback(BaseBean<List<OutDoctorBean>> bean) {
                super.onRequestCallback(bean);
                final List<OutDoctorBean> doctors = bean.getData();
                // A successful but empty reply shows a fixed message, while a failed one shows the
                // server's message.
                if (!bean.isSuccess() || doctors == null || doctors.isEmpty()) {
                    showToast(bean.isSuccess() ? "该科室暂无专家出诊" : bean.getMessage());
                    return;
                }
                String[] names = new String[doctors.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = doctors.get(i).getDoctor_name();
                }
                choose("专家", names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the old number source first, since it belonged to the previous
                        // expert.
                        reset(false);
                        outDoctor = doctors.get(which);
                        itemDoctor.setContent(outDoctor.getDoctor_name());
                    }
                });
            }
        });
    }

    private void chooseOutTime() {
        // The ordinary category sends flag "0" with an empty doctor serial; the expert category
        // sends "1" with outDoctor's serial, which onRowClick has already required.
        String flag = cbNormal.isChecked() ? "0" : "1";
        String doctorSn = cbNormal.isChecked() ? "" : outDoctor.getDoctor_sn();
        JDHttpClient.getInstance().reqOutReservationTimeInfo(this, date, unit.getId(), flag, doctorSn, new JDHttpResponseHandler<List<OutDoctorArrangeBean>>(new TypeReference<BaseBean<List<OutDoctorArrangeBean>>>() {
        }) {
            @Override
            public void onRequestCallback(BaseBean<List<OutDoctorArrangeBean>> bean) {
                super.onRequestCallback(bean);
                final List<OutDoctorArrangeBean> arranges = bean.getData();
                if (!bean.isSuccess() || arranges == null || arranges.isEmpty()) {
                    showToast(bean.isSuccess() ? "该日没有号源" : bean.getMessage());
                    return;
                }
                String[] names = new String[arranges.size()];
                for (int i = 0; i < names.length; i++) {
                    // Each label shows the time name and the charge, so the user sees the price
                    // before paying.
                    names[i] = arranges.get(i).getTime_name() + "  ￥" + arranges.get(i).getCharge_price();
                }
                choose(date + " 号源", names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Unlike chooseTime there is no remaining-count check; any listed source
                        // can be chosen.
                        outArrange = arranges.get(which);
                        itemReservationTime.setContent(date + "  " + outArrange.getTime_name());
                    }
                });
            }
        });
    }

    @OnClick(R.id.btn_submit)
    void submit() {
        if (out) {
            // Only outArrange is checked, because it can be set only after a department and
            // category were chosen; the toast names the department when none is set.
            if (outArrange == null) {
                showToast(unit == null ? "请选择科室" : "请选择就诊时间");
                return;
            }
            Intent intent = new Intent(this, PayConfirmActivity.class);
            // Booking happens on the payment screen, so this screen finishes once it has handed
            // the source on.
            intent.putExtra(PayConfirmActivity.KEY_OUT_RESERVATION_BEAN, outArrange);
            startActivity(intent);
            finish();
            return;
        }
        // The first missing choice decides the toast, checked in this order; with type and program
        // set but no doctor the toast is "请选择医生". Sex is required only in this mode.
        String missing = type == null ? "请选择预约类型" : item == null ? "请选择预约项目" : doctor == null ? "请选择医生"
                : arrange == null ? "请选择就诊时间" : !cbMale.isChecked() && !cbFemale.isChecked() ? "请选择性别" : null;
        if (missing != null) {
            showToast(missing);
            return;
        }
        // The loading view stays up until the callback dismisses it, whether the request succeeds
        // or fails.
        setLoadingViewState(1);
        JDHttpClient.getInstance().reqAddReservation(this, doctor.getDoctorId(), item.getId(), date, null, arrange.getArrangeId(), type.getId(), new JDHttpResponseHandler<ReservationTimeListBean>(new TypeReference<BaseBean<ReservationTimeListBean>>() {
        }) {
            @Override
            public void onRequestCallback(BaseBean<ReservationTimeListBean> bean) {
                super.onRequestCallback(bean);
                dismissLoadingView();
                showToast(bean.getMessage());
                // The server message is shown either way; the screen closes only after a
                // successful booking.
                if (bean.isSuccess()) {
                    finish();
                }
            }
        });
    }

    /** Clears the choices that depend on the one just changed: the time, and the doctor too if asked. */
    private void reset(boolean doctorToo) {
        if (doctorToo) {
            doctor = null;
            outDoctor = null;
            itemDoctor.setContent("");
        }
        // The time is always cleared, since every slot belongs to one doctor and one date.
        arrange = null;
        outArrange = null;
        itemReservationTime.setContent("");
    }

    /** Lets the user pick one of the next DAYS days into date, then runs next. */
    private void pickDate(final Runnable next) {
        final String[] days = new String[DAYS];
        Calendar c = Calendar.getInstance();
        // The calendar advances one day after each entry, so days[0] is today and days[DAYS − 1]
        // is six days later.
        for (int i = 0; i < DAYS; i++, c.add(Calendar.DAY_OF_MONTH, 1)) {
            days[i] = day(c);
        }
        choose("就诊日期", days, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A different date clears choices: in the in-hospital mode the doctor too, since
                // doctors are listed per date; in the out mode only the time, since the expert was
                // picked across the whole DAYS range. Picking the same date keeps everything.
                if (!days[which].equals(date)) {
                    reset(!out);
                }
                date = days[which];
                // next runs only after date is stored, because the follow-up queries read it.
                next.run();
            }
        });
    }

    private static String day(Calendar c) {
        // A new formatter on each call, using the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private void choose(String title, String[] names, DialogInterface.OnClickListener listener) {
        // The listener gets the index of the tapped name, which the callers use to index the same
        // list they built the names from.
        new AlertDialog.Builder(this).setTitle(title).setItems(names, listener).show();
    }
}
