/*
 * Builds one scrollable page per question for a pager. Each page holds the question stem, answer
 * controls chosen by the question type, the user's note and, once answers are revealed, the
 * correct answer with statistics and analysis. getView inflates a fresh page and stores its child
 * views in fields, several of them static, so those fields always point at the page built most
 * recently. It then calls addAnswerView, applyTheme and the drawable methods, which colour the
 * options against the stored answer. Which stored answer is read depends on ExamUtil.practiceMode;
 * reveal, night mode and note visibility come from other ExamUtil flags, some of which getView
 * also writes. Option controls are kept in the question's optionViews list in option order, so a
 * list index, a drawable-table index and an option letter (0 is A) all refer to the same choice.
 */
package com.tellenix.exam;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lurencun.android.support.widget.CommonAdapter;
import com.tellenix.data.ExamDatabase;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.tools.HtmlTextUtils;
import com.tellenix.tools.LoadingDialogHelper;
import com.tellenix.util.LogUtil;

/**
 * Adapter whose inherited mDataCacheList holds Question objects; each view it returns is a
 * complete question page, not a list row.
 */
public class TopicAdapter extends CommonAdapter {


    /**
     * Static views are reassigned on every getView call, so any code that reaches them through the
     * class acts on the page built last, which need not be the page on screen.
     */
    public static RelativeLayout noteLayout;
    static TextView checkText;
    static TextView wrongRateText;
    static TextView analyseText;
    static TextView favoriteNumText;

    static TextView analyseInfoText;
    public static TextView noteContentText;

    /**
     * Read by getRadioButton and updateRadioButtons, which address options by the letters A to E.
     */
    public static RadioButton radioButtonA;
    public static RadioButton radioButtonB;
    public static RadioButton radioButtonC;
    public static RadioButton radioButtonD;
    public static RadioButton radioButtonE;

    /**
     * Reset together by updateCheckBoxes.
     */
    public static CheckBox checkBoxA;
    public static CheckBox checkBoxB;
    public static CheckBox checkBoxC;
    public static CheckBox checkBoxD;
    public static CheckBox checkBoxE;

    /**
     * Overwritten by each single-choice page; the ids of its child buttons are option indexes set
     * in addSingleChoiceView.
     */
    static RadioGroup radioGroup;

    TextView extraText;
    TextView paperTitleText;

    private View grayLine;
    LinearLayout answerContentLayout;
    TextView spareText;
    TextView lookOtherNoteBtn;
    ImageView spareImage;
    RadioButton radioButton;
    Button spareButtonX;
    Button spareButtonY;
    Button spareButtonZ;

    Button btnA;
    Button btnB;
    ExamDatabase examDatabase;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;

    String textN;
    String textO;
    String textP;
    String textQ;
    String textR;
    String textS;
    String textT;
    boolean defaultFlag = true;
    boolean unusedFlag = false;
    int lastClickedIndex;
    static boolean loaded = true;

    /**
     * Copied from the current topic in getView and then published to ExamUtil as the shown
     * question.
     */
    int mainTestItem = 0;
    int questionId = 0;

    /**
     * Read once when the class is initialised, so a later change to ExamUtil.totalQuestionCount
     * does not reach it unless code assigns it again.
     */
    public static int topicLimit = ExamUtil.totalQuestionCount;
    Cursor cursor;

    /**
     * Instance field initialisers run after the CommonAdapter constructor returns, so this dialog,
     * the handler below and the vibrator see the mContext that constructor leaves; the handler is
     * given this adapter.
     */
    LoadingDialogHelper syncDialog = new LoadingDialogHelper(mContext);
    Handler handler = new SyncHandler(this);

    /**
     * Replaced on each getView; it holds the page currently being built.
     */
    private ScrollView topicView;

    /**
     * Hands the context to CommonAdapter, which declares the inherited mContext, mInflater and
     * mDataCacheList used throughout.
     */
    public TopicAdapter(Context context) {
        super(context);
    }

    public static String getCallerLocation() {
        // 获取堆栈数组
        final StackTraceElement[] stackTraceElements = (new Throwable()).getStackTrace();

        // 下标1为调用本方法的位置
        final StackTraceElement element = stackTraceElements[1];
        // 获得调用者的文件名
        final String fileName = element.getFileName();
        // 获得调用者方法所在的行数
        final int lineNumber = element.getLineNumber();

        // 返回结果
        return fileName + ": Line " + lineNumber;
    }

    /**
     * 读取试题说明或答案解析
     */
    private String getNoteContent(int topicId) {
        // Note text is looked up per topic id; getView shows it and treats an empty result as no
        // note.
        return ExamDatabase.getNote(topicId, mContext);
    }

    /**
     * 添加答案部分的界面显示
     */
    private void addAnswerView(LinearLayout answerLayout, Question topic) {
        // Dispatch on type: multiple choice gets check boxes with a submit button, single choice
        // gets a radio group, and every other type gets a free-text box.
        LogUtil.logInfo("TopicAdapter", "topic.type=" + topic.type);
        LogUtil.logInfo("TopicAdapter", "topic.index=" + topic.topicId);
        if (topic.type.equals(QuestionType.MULTIPLE_CHOICE)) {
            addMultipleChoiceView(answerLayout, topic);
        } else if (topic.type.equals(QuestionType.SINGLE_CHOICE)) {
            addSingleChoiceView(answerLayout, topic);
        } else {
            addFillInView(answerLayout, topic);
        }
    }

    /**
     * 删除试题说明
     */
    int deleteNote(int topicId) {
        // Deletes through ExamDatabase with the flag true; returns 0 whatever the deletion did.
        ExamDatabase.deleteNote(mContext, topicId, true);
        return 0;
    }

    /**
     * 添加单选的界面显示
     */
    @SuppressLint("InflateParams")
    private void addSingleChoiceView(LinearLayout answerLayout, Question topic) {
        // Cleared first so that optionViews indexes match options after a rebuild; without it, a
        // second page for the same Question would append a second set of buttons.
        topic.optionViews.clear();
        LinearLayout radioView = (LinearLayout) mInflater.inflate(R.layout.single_choice_view, null);

        radioGroup = (RadioGroup) radioView.findViewById(R.id.RadioGroup1);

        // With no options it returns after clearing and inflating but before adding anything to
        // answerLayout, so the page shows no answer controls.
        if (topic.options == null) {
            return;
        }

        for (int i = 0; i < topic.options.size(); i++) {
            radioButton = (RadioButton) mInflater.inflate(R.layout.single_radiobuttons, null);

            if (ExamUtil.nightMode) {
                radioButton.setBackgroundResource(R.drawable.exam_night_selecter_item);
            } else {
                radioButton.setBackgroundResource(R.drawable.item_selecter_all_line);
            }
            radioButton.setLayoutParams(new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Using the index as the id makes the checked id the group reports equal the option
            // position.
            radioButton.setId(i);
            // The first character of an option's text is its letter; the button is checked when
            // the stored answer contains it, so "B" checks only the option starting with B. The
            // group listener is attached after the loop, so these restorations do not reach
            // AnswerCheckedListener.
            if (getUserAnswer(topic).contains(topic.options.get(i).toString().substring(0, 1))) {
                radioButton.setChecked(true);
            }
            String stem = topic.options.get(i).toString();
            // Display text skips the first two characters, the letter and the character after it.
            HtmlTextUtils.setHtmlText(mContext, radioButton, stem.substring(2));
            radioGroup.addView(radioButton);

            topic.optionViews.add(radioButton);
        }
        radioGroup.setOnCheckedChangeListener(new AnswerCheckedListener(this, topic));
        answerLayout.addView(radioView);
    }

    private void addFillInView(LinearLayout answerLayout, Question topic) {
        // Used for every type other than single and multiple choice.
        LinearLayout analysisLayout = (LinearLayout) mInflater.inflate(R.layout.analysis_view, null);

        EditText analysisEV = (EditText) analysisLayout.findViewById(R.id.analysis_fillin);
        // The field is replaced per page, so it refers to the submit button of the fill-in page
        // built last.
        analysisSubmitBtn = (Button) analysisLayout.findViewById(R.id.analysis_btnSubmit);

        // Both "" and "N" count as unanswered and leave the box empty; any other stored answer is
        // put back for editing.
        if (getUserAnswer(topic).compareTo("") == 0 || getUserAnswer(topic).compareTo("N") == 0) {
            analysisEV.setText("");
        } else {
            analysisEV.setText(getUserAnswer(topic));
        }

        // The handler receives the adapter, the topic and the edit box whose text it reads.
        analysisSubmitBtn.setOnClickListener(new FillBlankClickListener(this, topic, analysisEV));
        answerLayout.addView(analysisLayout);
    }

    final String getUserAnswer(Question topic) {
        // practiceMode 0 reads the test answer and any other value reads the practice answer;
        // every restore and colouring step goes through this single choice.
        return ExamUtil.practiceMode == 0 ? topic.getTestAnswer() : topic.getPracticeAnswer();
    }

    final void bindPager() {
        // manualPaging false rebinds through setAdapterForAutoFlippage, true through updateSlots;
        // both use static TopicActivity state, so the activity must have set topicContainer and
        // adapter first.
        if (!ExamUtil.manualPaging) {
            TopicActivity.topicContainer.setAdapterForAutoFlippage(TopicActivity.adapter);
        } else {
            TopicActivity.topicContainer.updateSlots(TopicActivity.adapter);
        }
    }

    private Button submitBtn;
    private Button analysisSubmitBtn;
    CheckBox checkbox;

    private void addMultipleChoiceView(LinearLayout answerLayout, Question topic) {
        // Cleared for the same reason as in the single-choice builder, so index i below is option
        // i.
        topic.optionViews.clear();
        LinearLayout checkboxView = (LinearLayout) mInflater.inflate(R.layout.vtype_answer_view, null);
        // As in the single-choice builder, null options return before anything, including the
        // submit button, is added to the page.
        if (topic.options == null) {
            return;
        }
        String stem;
        for (int i = 0; i < topic.options.size(); i++) {
            // Each option gets its own inflated layout wrapping one check box.
            LinearLayout cbLayout = (LinearLayout) mInflater.inflate(R.layout.vtype_checkboxs, null);
            checkbox = (CheckBox) cbLayout.findViewById(R.id.vTypecheckbox);

            // boxDrawables is indexed by option position, so the option count must stay within the
            // 26 entries of the drawable tables.
            checkbox.setCompoundDrawablesWithIntrinsicBounds(boxDrawables[i], 0, 0, 0);
            // Restores earlier input: a stored "AC" checks the first and third of options A to D
            // and swaps in their clicked icons. The change listener is attached only after this,
            // so restoring does not trigger it.
            if (getUserAnswer(topic).contains(topic.options.get(i).toString().substring(0, 1))) {
                checkbox.setChecked(true);
                checkbox.setCompoundDrawablesWithIntrinsicBounds(boxClickDrawables[i], 0, 0, 0);
            }
            checkbox.setId(i);
            // Inserting at i right after the clear keeps optionViews in option order.
            topic.optionViews.add(i, checkbox);
            stem = topic.options.get(i).toString();
            HtmlTextUtils.setHtmlText(mContext, (TextView) topic.optionViews.get(i), stem.substring(2));

            // Inserting at i keeps the options in order and ahead of the children the inflated
            // layout already contains.
            checkboxView.addView(cbLayout, i);

            ((CompoundButton) topic.optionViews.get(i)).setOnCheckedChangeListener(new OptionCheckedListener(this, topic, i));
        }

        // The submit button comes from the inflated layout; its handler receives the adapter and
        // the topic.
        submitBtn = (Button) checkboxView.findViewById(R.id.submit_button);
        submitBtn.setOnClickListener(new MultiChoiceSubmitListener(this, topic));
        answerLayout.addView(checkboxView);
    }

    protected View createTopicView(LayoutInflater inflater, Question topic, int position, View convertView,
                                   ViewGroup parent) {
        // Returns null; getView is overridden and builds the page itself, so this path produces no
        // view.
        return null;
    }

    public CompoundButton findButtonByKey(Question topic, String key) {
        // Scans every option and keeps the last one whose first character equals key; the result
        // is null when none matches. Key "C" with options A to D returns optionViews.get(2).
        // optionViews must be at least as long as options.
        CompoundButton targetButton = null;

        for (int i = 0; i < topic.options.size(); i++) {
            int ord = key.compareTo(topic.options.get(i).toString().substring(0, 1));
            targetButton = (ord == 0) ? (CompoundButton) topic.optionViews.get(i) : targetButton;
        }
        return targetButton;
    }

    public RadioButton getRadioButton(String key) {
        // Any key outside A to E, lowercase included, falls back to button A.
        RadioButton target = radioButtonA;
        if (key.compareTo("A") == 0) {
            target = radioButtonA;
        } else if (key.compareTo("B") == 0) {
            target = radioButtonB;
        } else if (key.compareTo("C") == 0) {
            target = radioButtonC;
        } else if (key.compareTo("D") == 0) {
            target = radioButtonD;
        } else if (key.compareTo("E") == 0) {
            target = radioButtonE;
        }

        return target;
    }

    public void applyTheme(Question topic) {

        // Reads grayLine, answerContentLayout and the text views set in getView, so it must run
        // after they are bound. Multiple choice uses box selectors and other types letter
        // selectors, both indexed by option position.
        if (ExamUtil.nightMode) {
            if (topic.type.equals(QuestionType.MULTIPLE_CHOICE)) {
                for (int i = 0; i < topic.optionViews.size(); i++) {
                        ((CompoundButton) topic.optionViews.get(i))
                                .setCompoundDrawablesWithIntrinsicBounds(selectorBoxDrawables[i], 0, 0, 0);
                        ((CompoundButton) topic.optionViews.get(i)).setTextColor(mContext.getResources()
                                .getColor(R.color.exam_night_mode_text));
                }
            } else {
                for (int i = 0; i < topic.optionViews.size(); i++) {
                            ((CompoundButton) topic.optionViews.get(i))
                                    .setCompoundDrawablesWithIntrinsicBounds(selectorDrawables[i], 0, 0, 0);
                            ((CompoundButton) topic.optionViews.get(i)).setTextColor(mContext.getResources()
                                    .getColor(R.color.exam_night_mode_text));
                }
            }
            // Night colours for the divider, answer area, title and analysis texts.
            grayLine.setBackgroundColor(Color.parseColor("#13191c"));
            this.answerContentLayout.setBackgroundColor(Color.parseColor("#1f282d"));
            this.paperTitleText.setBackgroundColor(Color.parseColor("#1f282d"));
            this.analyseInfoText.setBackgroundColor(Color.parseColor("#1f282d"));
            this.analyseText.setBackgroundColor(Color.parseColor("#1f282d"));
            this.paperTitleText.setTextColor(Color.parseColor("#6f777d"));
            // The this. prefix on static fields still reaches the shared static views.
            this.checkText.setTextColor(Color.parseColor("#dddddd"));
            this.checkText.setBackgroundColor(Color.parseColor("#698234"));
            this.analyseText.setTextColor(Color.parseColor("#6c747a"));
            this.analyseInfoText.setTextColor(mContext.getResources().getColor(R.color.exam_night_fenxi_text));
            this.noteContentText.setTextColor(mContext.getResources().getColor(R.color.exam_night_fenxi_text));
        } else {
            if (topic.type.equals(QuestionType.MULTIPLE_CHOICE)) {
                for (int i = 0; i < topic.optionViews.size(); i++) {
                        ((CompoundButton) topic.optionViews.get(i))
                                .setCompoundDrawablesWithIntrinsicBounds(selectorBoxDrawables[i], 0, 0, 0);
                        ((CompoundButton) topic.optionViews.get(i)).setTextColor(mContext.getResources()
                                .getColor(R.color.black));
                }
            } else {
                for (int i = 0; i < topic.optionViews.size(); i++) {
                        //普通按钮样式
                            ((CompoundButton) topic.optionViews.get(i))
                                    .setCompoundDrawablesWithIntrinsicBounds(selectorDrawables[i], 0, 0, 0);
                            ((CompoundButton) topic.optionViews.get(i)).setTextColor(mContext.getResources()
                                    .getColor(R.color.black));
                }
            }
            // The day branch sets only the fields listed here.
            grayLine.setBackgroundColor(Color.parseColor("#dcdcdc"));
            this.answerContentLayout.setBackgroundColor(Color.parseColor("#f4f4f4"));
            this.paperTitleText.setBackgroundColor(Color.parseColor("#ffffff"));
            this.paperTitleText.setTextColor(Color.parseColor("#323232"));
            this.analyseText.setTextColor(Color.parseColor("#323232"));
            this.checkText.setTextColor(Color.parseColor("#ffffff"));
            this.checkText.setBackgroundColor(Color.parseColor("#a5cb54"));
            this.analyseInfoText.setTextColor(mContext.getResources().getColor(R.color.analyseinfo_day_color));
            this.noteContentText.setTextColor(mContext.getResources().getColor(R.color.noteContent_day_color));
        }
    }

    public void updateRadioButtons() {
        // Resets the five static buttons to optionNormalDrawable. That field holds whatever
        // setOptionDrawables or setAnswerDrawables last assigned, which can be a letter drawable
        // rather than the plain option icon. Text is white at night and black by day.
        this.radioButtonE.setCompoundDrawablesWithIntrinsicBounds(optionNormalDrawable, null, null, null);
        this.radioButtonA.setCompoundDrawablesWithIntrinsicBounds(optionNormalDrawable, null, null, null);
        this.radioButtonB.setCompoundDrawablesWithIntrinsicBounds(optionNormalDrawable, null, null, null);
        this.radioButtonC.setCompoundDrawablesWithIntrinsicBounds(optionNormalDrawable, null, null, null);
        this.radioButtonD.setCompoundDrawablesWithIntrinsicBounds(optionNormalDrawable, null, null, null);

        if (ExamUtil.nightMode) {
            this.radioButtonA.setTextColor(Color.WHITE);
            this.radioButtonB.setTextColor(Color.WHITE);
            this.radioButtonC.setTextColor(Color.WHITE);
            this.radioButtonD.setTextColor(Color.WHITE);
            this.radioButtonE.setTextColor(Color.WHITE);
        } else {
            this.radioButtonA.setTextColor(Color.BLACK);
            this.radioButtonB.setTextColor(Color.BLACK);
            this.radioButtonC.setTextColor(Color.BLACK);
            this.radioButtonD.setTextColor(Color.BLACK);
            this.radioButtonE.setTextColor(Color.BLACK);
        }
    }

    public void setOptionDrawables(Question topic) {
        // Analysis questions get no option drawables. For other types the four base drawables are
        // reloaded each call.
        if (!topic.type.equals(QuestionType.ANALYSIS)) {
            optionNormalDrawable = mContext.getResources().getDrawable(R.drawable.exercise_option_n);
            optionSelectedDrawable = mContext.getResources().getDrawable(R.drawable.exercise_option_s);
            checkboxOffDrawable = mContext.getResources().getDrawable(R.drawable.checkbox_no);
            checkboxOnDrawable = mContext.getResources().getDrawable(R.drawable.checkbox_on);

            // Keys default to A to E and are replaced by one letter per option counted up from 'A'
            // (65), so three options give A, B, C. The loop below stops at the shorter of keys and
            // optionViews.
            String[] keys = { "A", "B", "C", "D", "E" };
            if (topic.options != null && topic.options.size() != 0) {
                keys = new String[topic.options.size()];
                char key = 65;
                for (int i = 0; i < topic.options.size(); i++) {
                    keys[i] = String.valueOf(key);
                    key++;
                }
            }

            for (int i = 0; i < keys.length && i < topic.optionViews.size(); i++) {
                CompoundButton targetButton = (CompoundButton) topic.optionViews.get(i);
                // Multiple choice: options whose letter appears in the stored answer get the
                // clicked box icon plus rightDrawable on the right; the other options are left as
                // they are.
                if (topic.type.equals(QuestionType.MULTIPLE_CHOICE)) {
                    if (getUserAnswer(topic).contains(topic.options.get(i).toString().substring(0, 1))) {
                        optionSelectedDrawable = mContext.getResources().getDrawable(boxClickDrawables[i]);
                        targetButton.setCompoundDrawablesWithIntrinsicBounds(optionSelectedDrawable, null,
                                rightDrawable, null);
                    }
                } else {
                    // Single choice compares the whole stored answer with the letter, so "B" marks
                    // option B and "AB" marks none. The matching option gets the clicked letter
                    // and rightDrawable, the rest get the plain letter with nothing on the right.
                    int ord = (getUserAnswer(topic).compareTo(topic.options.get(i).toString().substring(0, 1)));
                    if (ord == 0) {
                        optionSelectedDrawable = mContext.getResources().getDrawable(letterClickDrawables[i]);
                        targetButton.setCompoundDrawablesWithIntrinsicBounds(optionSelectedDrawable, null,
                                rightDrawable, null);
                    } else {
                        optionNormalDrawable = mContext.getResources().getDrawable(letterDrawables[i]);
                        targetButton.setCompoundDrawablesWithIntrinsicBounds(optionNormalDrawable, null, null, null);
                    }
                }
            }
        }
    }

    /**
     * Resets the static check boxes to checkboxOffDrawable, loaded by the drawable methods, with
     * text colour chosen by mode.
     */
    public void updateCheckBoxes() {
        this.checkBoxA.setCompoundDrawablesWithIntrinsicBounds(checkboxOffDrawable, null, null, null);
        this.checkBoxB.setCompoundDrawablesWithIntrinsicBounds(checkboxOffDrawable, null, null, null);
        this.checkBoxC.setCompoundDrawablesWithIntrinsicBounds(checkboxOffDrawable, null, null, null);
        this.checkBoxD.setCompoundDrawablesWithIntrinsicBounds(checkboxOffDrawable, null, null, null);
        this.checkBoxE.setCompoundDrawablesWithIntrinsicBounds(checkboxOffDrawable, null, null, null);
        if (ExamUtil.nightMode) {
            this.checkBoxA.setTextColor(Color.WHITE);
            this.checkBoxB.setTextColor(Color.WHITE);
            this.checkBoxC.setTextColor(Color.WHITE);
            this.checkBoxD.setTextColor(Color.WHITE);
            this.checkBoxE.setTextColor(Color.WHITE);
        } else {
            this.checkBoxA.setTextColor(Color.BLACK);
            this.checkBoxB.setTextColor(Color.BLACK);
            this.checkBoxC.setTextColor(Color.BLACK);
            this.checkBoxD.setTextColor(Color.BLACK);
            this.checkBoxE.setTextColor(Color.BLACK);
        }
    }

    /**
     * Shown to the right of an option's text to mark it right or wrong.
     */
    private Drawable rightDrawable;
    private Drawable wrongDrawable;

    public void setAnswerDrawables(Question topic) {
        // Reloads the same base drawables as setOptionDrawables.
        optionNormalDrawable = mContext.getResources().getDrawable(R.drawable.exercise_option_n);
        optionSelectedDrawable = mContext.getResources().getDrawable(R.drawable.exercise_option_s);
        checkboxOffDrawable = mContext.getResources().getDrawable(R.drawable.checkbox_no);
        checkboxOnDrawable = mContext.getResources().getDrawable(R.drawable.checkbox_on);

        // Same letter derivation as setOptionDrawables; here letter i is also paired with
        // drawable-table index i.
        String[] keys = { "A", "B", "C", "D", "E" };
        if (topic.options != null && topic.options.size() != 0) {
            keys = new String[topic.options.size()];
            char key = 65;
            for (int i = 0; i < topic.options.size(); i++) {
                keys[i] = String.valueOf(key);
                key++;
            }
        }

        // Three cases per letter. With rightAnswer "AC" and stored "AB": A is correct and chosen,
        // so green with the right icon; B is chosen but wrong, so the wrong icon and red #f75266;
        // C is correct but not chosen, so green as well; D matches neither and is left unchanged.
        // contains tests substrings, so each key is one letter.
        for (int i = 0; i < keys.length; i++) {
            if (topic.rightAnswer.contains(keys[i])
                    && getUserAnswer(topic).contains(keys[i])) {
                // Maps the letter to its option view; null, and the option is skipped, when no
                // option starts with that letter.
                CompoundButton targetButton = findButtonByKey(topic, keys[i]);
                if (targetButton != null) {
                    if (topic.type.equals(QuestionType.MULTIPLE_CHOICE)) {
                        optionSelectedDrawable = mContext.getResources().getDrawable(rightBoxDrawables[i]);

                        targetButton.setCompoundDrawablesWithIntrinsicBounds(optionSelectedDrawable, null,
                                rightDrawable, null);
                    } else {
                        optionSelectedDrawable = mContext.getResources().getDrawable(
                                rightLetterDrawables[i]);
                        targetButton.setCompoundDrawablesWithIntrinsicBounds(optionSelectedDrawable, null,
                                rightDrawable, null);
                    }
                    // Correct options turn green whether or not they were chosen.
                    targetButton.setTextColor(Color.parseColor("#93b844"));
                }
            } else {
                // Correct but not chosen.
                if (topic.rightAnswer.contains(keys[i])) {
                    CompoundButton targetButton = findButtonByKey(topic, keys[i]);
                    if (targetButton != null) {
                        if (topic.type.equals(QuestionType.MULTIPLE_CHOICE)) {
                            optionSelectedDrawable = mContext.getResources().getDrawable(rightBoxDrawables[i]);
                            targetButton.setCompoundDrawablesWithIntrinsicBounds(optionSelectedDrawable, null,
                                    rightDrawable, null);
                        } else {
                            // Single-choice options that are correct get the same right-letter
                            // icon whether chosen or not.
                            optionNormalDrawable = mContext.getResources().getDrawable(rightLetterDrawables[i]);
                            targetButton.setCompoundDrawablesWithIntrinsicBounds(optionNormalDrawable, null,
                                    rightDrawable, null);
                        }
                        targetButton.setTextColor(Color.parseColor("#93b844"));
                    }
                } else {
                    // Chosen but not correct; options neither chosen nor correct keep their
                    // current look.
                    if (getUserAnswer(topic).contains(keys[i])) {
                        CompoundButton targetButton = findButtonByKey(topic, keys[i]);
                        if (targetButton != null) {
                            if (topic.type.equals(QuestionType.MULTIPLE_CHOICE)) {
                                optionSelectedDrawable = mContext.getResources().getDrawable(wrongBoxDrawables[i]);
                                targetButton.setCompoundDrawablesWithIntrinsicBounds(optionSelectedDrawable, null,
                                        wrongDrawable, null);
                            } else {
                                optionSelectedDrawable = mContext.getResources().getDrawable(wrongLetterDrawables[i]);
                                targetButton.setCompoundDrawablesWithIntrinsicBounds(optionSelectedDrawable, null,
                                        wrongDrawable, null);
                            }
                            targetButton.setTextColor(Color.parseColor("#f75266"));
                        }
                    }
                }
            }
        }
    }

    /**
     * Shared drawable fields reassigned by setOptionDrawables and setAnswerDrawables and read by
     * updateRadioButtons and updateCheckBoxes, so the order of calls decides which drawable the
     * reset methods apply.
     */
    private Drawable optionNormalDrawable;
    private Drawable optionSelectedDrawable;
    private Drawable checkboxOffDrawable;
    private Drawable checkboxOnDrawable;

    /**
     * Answer container of the page currently being built.
     */
    private LinearLayout answerLayout;

    /**
     * Each table holds 26 resource ids, index 0 for A through 25 for Z; every lookup uses option
     * position. The selector tables are applied by applyTheme, box selectors for multiple choice
     * and letter selectors for other types.
     */
    int[] selectorDrawables = { R.drawable.item_selecter_a, R.drawable.item_selecter_b,
            R.drawable.item_selecter_c, R.drawable.item_selecter_d, R.drawable.item_selecter_e,
            R.drawable.item_selecter_f, R.drawable.item_selecter_g, R.drawable.item_selecter_h,
            R.drawable.item_selecter_i, R.drawable.item_selecter_j, R.drawable.item_selecter_k,
            R.drawable.item_selecter_l, R.drawable.item_selecter_m, R.drawable.item_selecter_n,
            R.drawable.item_selecter_o, R.drawable.item_selecter_p, R.drawable.item_selecter_q,
            R.drawable.item_selecter_r, R.drawable.item_selecter_s, R.drawable.item_selecter_t,
            R.drawable.item_selecter_u, R.drawable.item_selecter_v, R.drawable.item_selecter_w,
            R.drawable.item_selecter_x, R.drawable.item_selecter_y, R.drawable.item_selecter_z };

    int[] selectorBoxDrawables = { R.drawable.item_selecter_box_a, R.drawable.item_selecter_box_b,
            R.drawable.item_selecter_box_c, R.drawable.item_selecter_box_d, R.drawable.item_selecter_box_e,
            R.drawable.item_selecter_box_f, R.drawable.item_selecter_box_g, R.drawable.item_selecter_box_h,
            R.drawable.item_selecter_box_i, R.drawable.item_selecter_box_j, R.drawable.item_selecter_box_k,
            R.drawable.item_selecter_box_l, R.drawable.item_selecter_box_m, R.drawable.item_selecter_box_n,
            R.drawable.item_selecter_box_o, R.drawable.item_selecter_box_p, R.drawable.item_selecter_box_q,
            R.drawable.item_selecter_box_r, R.drawable.item_selecter_box_s, R.drawable.item_selecter_box_t,
            R.drawable.item_selecter_box_u, R.drawable.item_selecter_box_v, R.drawable.item_selecter_box_w,
            R.drawable.item_selecter_box_x, R.drawable.item_selecter_box_y, R.drawable.item_selecter_box_z };

    /**
     * Plain and clicked letter icons, used by setOptionDrawables for single choice.
     */
    int[] letterDrawables = { R.drawable.a, R.drawable.b, R.drawable.c, R.drawable.d, R.drawable.e,
            R.drawable.f, R.drawable.g, R.drawable.h, R.drawable.i, R.drawable.j, R.drawable.k, R.drawable.l,
            R.drawable.m, R.drawable.n, R.drawable.o, R.drawable.p, R.drawable.q, R.drawable.r, R.drawable.s,
            R.drawable.t, R.drawable.u, R.drawable.v, R.drawable.w, R.drawable.x, R.drawable.y, R.drawable.z };

    int[] letterClickDrawables = { R.drawable.a_click, R.drawable.b_click, R.drawable.c_click,
            R.drawable.d_click, R.drawable.e_click, R.drawable.f_click, R.drawable.g_click, R.drawable.h_click,
            R.drawable.i_click, R.drawable.j_click, R.drawable.k_click, R.drawable.l_click, R.drawable.m_click,
            R.drawable.n_click, R.drawable.o_click, R.drawable.p_click, R.drawable.q_click, R.drawable.r_click,
            R.drawable.s_click, R.drawable.t_click, R.drawable.u_click, R.drawable.v_click, R.drawable.w_click,
            R.drawable.x_click, R.drawable.y_click, R.drawable.z_click };

    /**
     * Wrong and right letter icons, used by setAnswerDrawables for single choice.
     */
    int[] wrongLetterDrawables = { R.drawable.w_a, R.drawable.w_b, R.drawable.w_c, R.drawable.w_d, R.drawable.w_e,
            R.drawable.w_f, R.drawable.w_g, R.drawable.w_h, R.drawable.w_i, R.drawable.w_j, R.drawable.w_k, R.drawable.w_l,
            R.drawable.w_m, R.drawable.w_n, R.drawable.w_o, R.drawable.w_p, R.drawable.w_q, R.drawable.w_r, R.drawable.w_s,
            R.drawable.w_t, R.drawable.w_u, R.drawable.w_v, R.drawable.w_w, R.drawable.w_x, R.drawable.w_y, R.drawable.w_z };

    int[] rightLetterDrawables = { R.drawable.r_a, R.drawable.r_b, R.drawable.r_c, R.drawable.r_d,
            R.drawable.r_e, R.drawable.r_f, R.drawable.r_g, R.drawable.r_h, R.drawable.r_i, R.drawable.r_j,
            R.drawable.r_k, R.drawable.r_l, R.drawable.r_m, R.drawable.r_n, R.drawable.r_o, R.drawable.r_p,
            R.drawable.r_q, R.drawable.r_r, R.drawable.r_s, R.drawable.r_t, R.drawable.r_u, R.drawable.r_v,
            R.drawable.r_w, R.drawable.r_x, R.drawable.r_y, R.drawable.r_z };

    /**
     * Unchecked and checked box icons, set by addMultipleChoiceView when options are built and
     * restored.
     */
    int[] boxDrawables = { R.drawable.a_box, R.drawable.b_box, R.drawable.c_box, R.drawable.d_box, R.drawable.e_box,
            R.drawable.f_box, R.drawable.g_box, R.drawable.h_box, R.drawable.i_box, R.drawable.j_box, R.drawable.k_box,
            R.drawable.l_box, R.drawable.m_box, R.drawable.n_box, R.drawable.o_box, R.drawable.p_box, R.drawable.q_box,
            R.drawable.r_box, R.drawable.s_box, R.drawable.t_box, R.drawable.u_box, R.drawable.v_box, R.drawable.w_box,
            R.drawable.x_box, R.drawable.y_box, R.drawable.z_box };

    int[] boxClickDrawables = { R.drawable.a_box_click, R.drawable.b_box_click, R.drawable.c_box_click,
            R.drawable.d_box_click, R.drawable.e_box_click, R.drawable.f_box_click, R.drawable.g_box_click,
            R.drawable.h_box_click, R.drawable.i_box_click, R.drawable.j_box_click, R.drawable.k_box_click,
            R.drawable.l_box_click, R.drawable.m_box_click, R.drawable.n_box_click, R.drawable.o_box_click,
            R.drawable.p_box_click, R.drawable.q_box_click, R.drawable.r_box_click, R.drawable.s_box_click,
            R.drawable.t_box_click, R.drawable.u_box_click, R.drawable.v_box_click, R.drawable.w_box_click,
            R.drawable.x_box_click, R.drawable.y_box_click, R.drawable.z_box_click };

    /**
     * Right and wrong box icons, used by setAnswerDrawables for multiple choice.
     */
    int[] rightBoxDrawables = { R.drawable.box_r_a, R.drawable.box_r_b, R.drawable.box_r_c, R.drawable.box_r_d,
            R.drawable.box_r_e, R.drawable.box_r_f, R.drawable.box_r_g, R.drawable.box_r_h, R.drawable.box_r_i,
            R.drawable.box_r_j, R.drawable.box_r_k, R.drawable.box_r_l, R.drawable.box_r_m, R.drawable.box_r_n,
            R.drawable.box_r_o, R.drawable.box_r_p, R.drawable.box_r_q, R.drawable.box_r_r, R.drawable.box_r_s,
            R.drawable.box_r_t, R.drawable.box_r_u, R.drawable.box_r_v, R.drawable.box_r_w, R.drawable.box_r_x,
            R.drawable.box_r_y, R.drawable.box_r_z };

    int[] wrongBoxDrawables = { R.drawable.box_w_a, R.drawable.box_w_b, R.drawable.box_w_c, R.drawable.box_w_d,
            R.drawable.box_w_e, R.drawable.box_w_f, R.drawable.box_w_g, R.drawable.box_w_h, R.drawable.box_w_i,
            R.drawable.box_w_j, R.drawable.box_w_k, R.drawable.box_w_l, R.drawable.box_w_m, R.drawable.box_w_n,
            R.drawable.box_w_o, R.drawable.box_w_p, R.drawable.box_w_q, R.drawable.box_w_r, R.drawable.box_w_s,
            R.drawable.box_w_t, R.drawable.box_w_u, R.drawable.box_w_v, R.drawable.box_w_w, R.drawable.box_w_x,
            R.drawable.box_w_y, R.drawable.box_w_z };

    private Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);

    @Override
    protected View createView(LayoutInflater inflater, Object data, int position, View convertView, ViewGroup parent) {
        return createTopicView(inflater, (Question) data, position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new page on every call and ignores convertView, so each field below is
        // rebound and the static views belong to this page from here on.
        this.topicView = (ScrollView) mInflater.inflate(R.layout.topic_cell, null);

        // 试题选项部分
        paperTitleText = (TextView) this.topicView.findViewById(R.id.paperTitle);
        grayLine = this.topicView.findViewById(R.id.ll_gray_line);
        this.answerContentLayout = (LinearLayout) this.topicView.findViewById(R.id.ll_answer_content);
        answerLayout = (LinearLayout) this.topicView.findViewById(R.id.topic_answer_layout);

        // 答案部分
        checkText = (TextView) this.topicView.findViewById(R.id.check);
        wrongRateText = (TextView) this.topicView.findViewById(R.id.wrong_rate);
        analyseText = (TextView) this.topicView.findViewById(R.id.analyse);
        favoriteNumText = (TextView) this.topicView.findViewById(R.id.favorite_num);
        analyseInfoText = (TextView) this.topicView.findViewById(R.id.analyseinfo);

        // 笔记部分
        noteLayout = (RelativeLayout) this.topicView.findViewById(R.id.mynote);

        // Note buttons are looked up inside the note layout rather than the whole page.
        btnNoteDelete = (Button) noteLayout.findViewById(R.id.btnNoteDel);
        btnNoteEdit = (Button) noteLayout.findViewById(R.id.btnNoteEdit);
        noteContentText = (TextView) this.topicView.findViewById(R.id.noteContent);

        // A position past the data returns the bare page, after the static views already point at
        // it.
        if (position >= mDataCacheList.size()) {
            return topicView;
        }

        final Question topic = (Question) mDataCacheList.get(position);

        // The stem is rendered as HTML.
        HtmlTextUtils.setHtmlText(mContext, paperTitleText, topic.stem);

        // Answer controls come before applyTheme, which iterates the optionViews that
        // addAnswerView fills.
        addAnswerView(answerLayout, topic);

        applyTheme(topic);

        mainTestItem = topic.mainTestItem;
        questionId = topic.topicId;

        // 设置“共N条评论”
        lookOtherNoteBtn = (TextView) this.topicView.findViewById(R.id.btnLookOtherNote);
        // Shows the comment count, e.g. "共有3条评论".
        lookOtherNoteBtn.setText("共有" + topic.getNoteCount() + "条评论");
        lookOtherNoteBtn.setOnClickListener(new BlogCommentClickListener(this, topic));

        // The edit handler receives only the adapter; the delete handler also gets the topic.
        btnNoteEdit.setOnClickListener(new NoteEditListener(this));
        btnNoteDelete.setOnClickListener(new DeleteAnalysisClickListener(this, topic));

        mainTestItem = topic.mainTestItem;
        questionId = topic.topicId;

        // Publishes the shown question only while the activity's current index is within
        // totalQuestionCount; with 50 questions, indexes 0 to 49 qualify.
        if (TopicActivity.curIndex <= ExamUtil.totalQuestionCount - 1) {
            ExamUtil.shownMainTestItem = mainTestItem;
            ExamUtil.shownQuestionId = questionId;

            // When notes are shown, the loaded note overwrites topic.analysis; an empty note shows
            // a fixed prompt instead.
            if (ExamUtil.notesShown) {
                topic.analysis = getNoteContent(topic.topicId);
                noteContentText.setText(topic.analysis);
                if (topic.analysis.compareTo("") == 0) {
                    noteContentText.setText("解析一经采用，奖励2个学习金币，累积10个金币可提现或返话费10元。");
                }
                noteLayout.setVisibility(View.VISIBLE);
            } else {
                noteLayout.setVisibility(View.GONE);
            }
        }

        // 已作答的非分析题直接显示对错
        if (ExamUtil.practiceMode == 1 && topic.type != QuestionType.ANALYSIS
                && getUserAnswer(topic).compareTo("") != 0 && getUserAnswer(topic).compareTo("N") != 0) {
            // Practice mode 1 with an answered non-analysis question colours the options right or
            // wrong and sets the global answersShown, which this class only ever sets to true, so
            // later pages also show their answers.
            setAnswerDrawables(topic);
            ExamUtil.answersShown = true;
        }

        if (ExamUtil.answersShown) {
            // An unanswered question in practice mode returns early, leaving the answer texts at
            // the layout's default visibility and skipping setOptionDrawables.
            if ((getUserAnswer(topic).compareTo("") == 0 || getUserAnswer(topic).compareTo("N") == 0) && ExamUtil.practiceMode == 1) {
                return topicView;
            } else {
                if (ExamUtil.practiceMode == 0) {
                    // Test mode only marks the chosen options; practice mode was already coloured
                    // by setAnswerDrawables above.
                    setOptionDrawables(topic);
                }

                // Fills the answer block. The wrong rate is a count ratio, not a percentage:
                // wrongCount 3 and doneCount 12 show "错误率3/12".
                checkText.setText("正确答案：" + topic.rightAnswer);

                // 错误率
                int wrongRate = topic.wrongCount;
                int practiceCount = topic.doneCount;
                wrongRateText.setText("错误率" + wrongRate + "/" + practiceCount);

                analyseText.setText("试题分析：");
                favoriteNumText.setText("收藏量" + topic.favoriteCount);
                HtmlTextUtils.setHtmlText(mContext, analyseInfoText, topic.questionAnalysis);

                checkText.setVisibility(View.VISIBLE);
                wrongRateText.setVisibility(View.VISIBLE);
                analyseText.setVisibility(View.VISIBLE);
                favoriteNumText.setVisibility(View.VISIBLE);
                analyseInfoText.setVisibility(View.VISIBLE);

            }
        } else {
            // Answers not revealed: chosen options are marked and the whole answer block is
            // hidden.
            setOptionDrawables(topic);

            checkText.setVisibility(View.GONE);
            wrongRateText.setVisibility(View.GONE);
            analyseText.setVisibility(View.GONE);
            favoriteNumText.setVisibility(View.GONE);
            analyseInfoText.setVisibility(View.GONE);
        }

        return topicView;
    }

    /**
     * Note buttons bound in getView for the page built last.
     */
    private Button btnNoteEdit;
    private Button btnNoteDelete;
}
