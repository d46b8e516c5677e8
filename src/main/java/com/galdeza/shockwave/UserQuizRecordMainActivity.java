/*
 * Shows the user's quiz history in four tabs of QuizFragmentFactory fragments ("all", "true",
 * "false", "wait"), below a circular progress bar and two win-rate labels. Only the "all" fragment
 * gets quizListener, so its counts alone drive the bar and labels. The share icon hands the
 * current win-rate text to ShareHelper.
 */
package com.galdeza.shockwave;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.fragment.QuizFragmentFactory;
import android.support.design.widget.TabLayout;
import com.galdeza.shockwave.model.QuizResult;
import com.galdeza.shockwave.util.AppInfoUtils;
import com.galdeza.shockwave.util.ShareHelper;
import com.galdeza.shockwave.util.StatisticsUtil;
import com.rd.xpkuisdk.ui.CircleProgressBar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 竞猜结果主界面
 * 
 */
public class UserQuizRecordMainActivity extends BaseActivity {
	private ViewPager viewPager;
	private QuizPagerAdapter pagerAdapter;
	
	CircleProgressBar progressBar;
	TextView winRateView;
	TextView myResultRateView;
	int lastPosition = 0;
	int scrollState = 0;
	int scrollOffset = 0;
	
	Runnable refreshTask = new Runnable() {
		
		@Override
		public void run() {
			while ((scrollState != 1) && (scrollOffset >= 1)) {
				scrollOffset -= 0.05f;
				progressBar.setProgress(scrollOffset);
			}
			
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_quiz_main);
		setActionbarView(findViewById(R.id.custom_actionbar));
		setActionbarTitle("");
		// Must run before the adapter is built, since its constructor passes userId to every
		// fragment; quizListener is a field initializer and is already set by then.
		userId = UserAccountManager.getInstance(this).getProfile().getUid();
		
		TabLayout indicator = (TabLayout) findViewById(R.id.page_indicator);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// A limit of 3 keeps all four pages alive, so swiping never rebuilds a tab fragment.
		viewPager.setOffscreenPageLimit(3);
		
		pagerAdapter = new QuizPagerAdapter(fragmentManager);
		viewPager.setAdapter(pagerAdapter);
		indicator.setupWithViewPager(viewPager);
		
		progressBar = (CircleProgressBar) findViewById(R.id.cpbar);
		// A max of 10000 lets the bar show the ratio to two decimal places of a percent.
		progressBar.setMax(10000);
		winRateView = (TextView) findViewById(R.id.win_rate);
		myResultRateView = (TextView) findViewById(R.id.my_result_rate);

		// 分享
		((ImageView) findViewById(R.id.info_share)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                onShare();
			}
		});
		
		StatisticsUtil.report(UserQuizRecordMainActivity.this, "1107", "");
	}

	/** 分享胜率 */
	private void onShare() {
		// Shares whatever winRateView shows at that moment, which is its initial text until the
		// first count arrives.
		ShareHelper.showSharePopup(this, R.id.custom_actionbar, 3, AppInfoUtils.getAppName(this),
				winRateView.getText().toString(), "", getString(R.string.share_program_download_targetUrl), null);
	}
	
	/**
	 * Fragment order sets tab order. titles and fragments must keep the same length, since
	 * getCount uses titles while getItem indexes fragments.
	 */
	private final class QuizPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

		private String[] titles = { "", "", "", "" }; 	
		private List<Fragment> fragments = null;
		
		private QuizPagerAdapter(FragmentManager fm) {
			super(fm);
			fragments = new ArrayList<Fragment>();
			
			// Only this tab reports its counts to quizListener.
			fragments.add(QuizFragmentFactory.newInstance(userId, "all", quizListener));
			fragments.add(QuizFragmentFactory.newInstance(userId, "true"));
			fragments.add(QuizFragmentFactory.newInstance(userId, "false"));
			fragments.add(QuizFragmentFactory.newInstance(userId, "wait"));
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position].toString();
		}

		@Override
		public int getCount() {
			return titles.length;
		}

	}
	
	/**监听正确率**/
	QuizFragmentFactory.OnQuizCountListener quizListener = new QuizFragmentFactory.OnQuizCountListener() {
		
		// Acts only on a non-null result whose retcode is null or "200". The ratio d is true/all,
		// and 0 when all is 0 or less. For 7 of 9, d is about 0.7778, the bar gets 7777 of 10000,
		// and the label shows "77.78" after HALF_UP rounding.
		@Override
		public void onQuizCounted(QuizResult result) {
			
			if ((result != null) && (
					(result.getRetcode() == null) || "200".equals(result.getRetcode()))) {
				double allCount = result.getResultCount();
				double trusCount = result.getResultTrueCount();
				double d = allCount <= 0 ? 0 : trusCount / allCount;
				double f = d * 100;
				int progress  = (int) (d * 10000);

				progressBar.setProgress(progress);
				
				String c = new BigDecimal(f).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
				// Four times the text size of a fresh default TextView, used only as a size
				// reference.
				float startSizeMyResult = new TextView(UserQuizRecordMainActivity.this).getTextSize() * 4;
				
				SpannableStringBuilder ss = new SpannableStringBuilder();
				ss.append("胜率:");
				int indexStart = ss.length();
				ss.append(c);
				// The size and red spans cover only the number; the "%" appended afterwards falls
				// outside these EXCLUSIVE_EXCLUSIVE spans.
				ss.setSpan(new RelativeSizeSpan(2f), indexStart, ss.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ss.setSpan(new ForegroundColorSpan(Color.RED), indexStart, ss.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ss.append("%");
				winRateView.setText(ss);
				
				SpannableStringBuilder mb = new SpannableStringBuilder();
				mb.append("");
				int indexMyResultRate = mb.length();
				// Shows the correct count as a whole number, sized absolutely here and scaled
				// again by the RelativeSizeSpan of 3 below.
				SpannableString sp = new SpannableString("" + (int)trusCount);
			    sp.setSpan(new AbsoluteSizeSpan((int) startSizeMyResult),  0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			    sp.setSpan(new ForegroundColorSpan(Color.RED), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mb.append(sp);
				mb.setSpan(new RelativeSizeSpan(3f), indexMyResultRate, mb.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mb.append("");
				myResultRateView.setText(mb);
				
			}
			
		}
	};

	/**
	 * Declared here but assigned in onCreate before the adapter reads it.
	 */
	private int userId = 0;
	
}
