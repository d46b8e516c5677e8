/*
 * Loads one quiz record with the "uid" and "qzid" extras through StatisticsUtil.getQuizDetail and
 * fills the detail text views with it. A failed load shows the server message and closes the page;
 * a null success payload leaves the views untouched.
 */
package com.galdeza.shockwave;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;
import android.widget.Toast;

import com.galdeza.shockwave.model.UserQuizDetail;
import com.galdeza.shockwave.network.callback.ResultCallback;
import com.galdeza.shockwave.util.StatisticsUtil;

/**
 * 竞猜记录详情页
 * 
 */
public class UserQuizRecordDetailActivity extends BaseActivity {
	
	TextView questionView;
	TextView goldView;
	TextView userAnswerView;
	TextView answerView;
	TextView stateView;
	TextView betTimeView;
	TextView publishTimeView;
	UserQuizDetail quizDetail;
	/**
	 * Both stay null when the intent has no "qzid" extra; uid falls back to 0 only when "qzid" is
	 * present.
	 */
	private Integer uid;
	private String quizId;
	
	/**
	 * Values are joined with "" + so numbers and nulls print as text. stateView first gets the raw
	 * state and is then overwritten by a coloured label when a branch matches. The span starts at
	 * index 5, right after the five-character prefix "中奖状态：", so only the status word is coloured.
	 */
	private void showDetail(UserQuizDetail detail) {
		questionView.setText(detail.getQs());
		userAnswerView.setText("" + detail.getUserAns());
		goldView.setText("" + detail.getGold());
		answerView.setText("" + detail.getAns());
		stateView.setText("" + detail.getState());
		String state = detail.getState();
		if (state.equals("")) {
			SpannableString spannableString = new SpannableString("中奖状态：等待开奖...");
			spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.quiz_wait_color)), 5,
					spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			stateView.setText(spannableString);
		} else if (state.equals("")) {
			SpannableString spannableString = new SpannableString("中奖状态：中奖");
			spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.quiz_true_color)), 5,
					spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			stateView.setText(spannableString);
		} else if (state.equals("")) {
			SpannableString spannableString = new SpannableString("中奖状态：未中奖");
			spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.quiz_false_color)), 5,
					spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			stateView.setText(spannableString);
		}
		betTimeView.setText("" + detail.getBetTime());
		publishTimeView.setText("" + detail.getPublishTime());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_quiz_detail);
		setActionbarView(findViewById(R.id.custom_actionbar));
		setActionbarTitle("");
		if (getIntent().hasExtra("qzid")) {
			uid = getIntent().getIntExtra("uid", 0);
			quizId = getIntent().getStringExtra("qzid");
		}
		
		questionView = (TextView) findViewById(R.id.tv_quiz_qz);
		userAnswerView = (TextView) findViewById(R.id.tv_quiz_user_answer);
		goldView = (TextView) findViewById(R.id.tv_quiz_gold);
		answerView = (TextView) findViewById(R.id.tv_quiz_answer);
		stateView = (TextView) findViewById(R.id.tv_quiz_state);
		betTimeView = (TextView) findViewById(R.id.tv_quiz_time);
		publishTimeView = (TextView) findViewById(R.id.tv_quiz_publish_time);
		
		// The views must be bound before this call, because onSuccess writes into them through
		// showDetail and also keeps the record in quizDetail.
		StatisticsUtil.getQuizDetail(UserQuizRecordDetailActivity.this, uid, quizId, 
				new ResultCallback<UserQuizDetail>() {

					@Override
					public void onSuccess(UserQuizDetail data) {
						if (data != null) {
							UserQuizRecordDetailActivity.this.quizDetail = data;
							showDetail(data);
						}
					}

					@Override
					public void onFailure(UserQuizDetail result) {
						Toast.makeText(UserQuizRecordDetailActivity.this, result.getErrinfo(), Toast.LENGTH_SHORT).show();
						// 错误直接close页面
						UserQuizRecordDetailActivity.this.finish();
					}
		});
	}
	
}
