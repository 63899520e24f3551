/*
 * Builds an answer card with one numbered cell per question, five per row, coloured right or wrong
 * from each question's stored answer. It also counts answered, unanswered and correct questions.
 * onCreate copies the total from ExamUtil and takes the question list from TopicActivity.topics
 * before it fills the card. Each cell's listener gets the zero-based question index.
 */
package com.tellenix.exam;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.tellenix.global.CustomApplication;
import com.tellenix.jijinxiaoshou.R;

import java.util.List;

/*
 * 答题卡显示类。
 * 每一次点击答题卡后，相当于新建了一个答题卡
 */
public class TcardActivity extends Activity {
	private ImageButton backButton;
	private TextView titleText;
	private TableLayout cardTable;
	private View cellView;
	private TextView cellText;
	// 总做题数量
	public static int questionCount = ExamUtil.totalQuestionCount;
	private TextView paperText;
	// 已经做的题数量
	private TextView answeredText;

	// 作对的题多少
	private TextView correctText;

	// 未做的题数量
	private TextView notAnsweredText;
	int unusedCount;

	// 已经回答的填空题数量
	int answeredCount = 0;

	// 正确的填空题数量
	int correctCount = 0;

	// 当前答题卡的所有问题。来自当前题库
	List topicList;

	/**
	 * Test mode (practiceMode 0) reads the test answer; any other mode reads the practice answer.
	 */
	private String getAnswer(Question question) {
		return ExamUtil.practiceMode == 0 ? question.getTestAnswer() : question
				.getPracticeAnswer();
	}

	public void fillAnswerCard() {
		cardTable = (TableLayout) findViewById(R.id.tableLayout1);
		cardTable.setStretchAllColumns(true);// 设置伸展模式
		int rowCount = 0;
		// The row count rounds up, so 23 questions give 5 rows, with 3 numbered cells in the last
		// one.
		int lastRowCells = questionCount % 5;
		if (lastRowCells > 0)
			rowCount = questionCount / 5 + 1;
		else
			rowCount = questionCount / 5 + 0;
		for (int row = 0; row < rowCount; row++) {
			TableRow tablerow = new TableRow(this);
			for (int column = 0; column < 5; column++) {
				cellView = LayoutInflater.from(this).inflate(
						R.layout.cell_table, null);
				cellText = (TextView) cellView.findViewById(R.id.btn);

				// 填空题答题准则
				if (column + 1 + row * 5 <= questionCount) {
					// 默认位置
					cellText.setText("" + (row * 5 + column + 1));
					cellText.setBackgroundResource(R.drawable.answer_card_normal);

					// An empty answer or "N" counts as not answered and keeps the normal
					// background.
					if (getAnswer((Question) topicList.get(row * 5 + column)).compareTo("") != 0) {
						 if (getAnswer((Question) topicList.get(row * 5 + column)).compareTo("N") != 0) {
							//记录回答的填空题数量；
							answeredCount++;
							
							 // Correct only if the right answer and the given answer match exactly
							 // as strings.
							 if (((Question) topicList.get(row * 5 + column))
									.getRightAnswer().compareTo(
											getAnswer((Question) topicList
													.get(row * 5 + column))) == 0) {
								//单题回答正确的情况；并计数
								cellText.setBackgroundResource(R.drawable.answer_card_right);
								cellText.setTextColor(Color.parseColor("#ffffff"));
								correctCount++;
							} else {
								//单题回答错误的情况
								cellText.setBackgroundResource(R.drawable.answer_card_wrong);
								cellText.setTextColor(Color.parseColor("#ffffff"));
							}
						}
					}

					cellView.setOnClickListener(new TcardItemClickListener(this, row * 5 + column));
				}
				// Cells past questionCount are still added, blank and without a listener, so every
				// row stays five wide.
				tablerow.addView(cellView);
			}
			cardTable.addView(tablerow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
					TableLayout.LayoutParams.MATCH_PARENT));

			// 做答统计
			paperText.setText(String.valueOf(questionCount));
			// Set inside the row loop, so the final values hold after the last row. The counters
			// are fields, so another call would add onto them.
			answeredText.setText(String.valueOf(answeredCount));
			notAnsweredText.setText(String.valueOf(questionCount
					- answeredCount));
			correctText.setText(String.valueOf(correctCount));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tcard);
		// Registers with CustomApplication, which keeps track of this activity.
		CustomApplication.getInstance().addActivity(this);
		backButton = (ImageButton) findViewById(R.id.back_button);
		backButton.setOnClickListener(new TcardCloseListener(this));

		// 直接取题的总数
		questionCount = ExamUtil.totalQuestionCount;

		titleText = (TextView) findViewById(R.id.app_title);
		titleText.setText("答题卡");
		answeredText = (TextView) findViewById(R.id.answeredNum);
		notAnsweredText = (TextView) findViewById(R.id.notansweredNum);
		correctText = (TextView) findViewById(R.id.correctNum);
		paperText = (TextView) findViewById(R.id.paperNum);

		getIntent();
		// Must be set before fillAnswerCard and hold at least questionCount questions, since cells
		// index it from 0 to questionCount - 1.
		topicList = TopicActivity.topics;
		fillAnswerCard();
	}
}
