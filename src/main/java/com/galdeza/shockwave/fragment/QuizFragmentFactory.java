/*
 * Builds list fragments of a user's quiz records. newInstance puts the user id and record type
 * into the arguments Bundle and sets the optional count listener straight on the fragment.
 * onCreateView reads these back, makes a plain ListView and calls load. load fills the quizs list
 * that both the adapter and the click handler read. When a listener is set, load also asks for the
 * totals and passes the result, or null on failure, to the listener.
 */
package com.galdeza.shockwave.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galdeza.shockwave.UserQuizRecordDetailActivity;
import com.galdeza.shockwave.api.UserApi;
import com.galdeza.shockwave.model.QuizResult;
import com.galdeza.shockwave.model.UserQuizRecordPage;
import com.galdeza.shockwave.model.UserQuizRecordQuiz;
import com.galdeza.shockwave.util.ApiSignUtil;
import com.galdeza.shockwave.util.Logger;

import java.util.ArrayList;
import java.util.List;

import com.galdeza.shockwave.util.StatisticsUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The lists of the user's quiz records, one per type ("all", "true", "false", "wait"); a tap opens the record's
 * detail. A list given a listener also asks for the user's totals and hands them on.
 */
public class QuizFragmentFactory {
    public interface OnQuizCountListener {
        /** The user's totals, or null when they could not be loaded. */
        void onQuizCounted(QuizResult result);
    }

    /**
     * Same as the three-argument form with no listener, so the totals request is never sent.
     */
    public static Fragment newInstance(int userId, String type) {
        return newInstance(userId, type, null);
    }

    public static Fragment newInstance(int userId, String type, OnQuizCountListener listener) {
        QuizListFragment fragment = new QuizListFragment();
        Bundle args = new Bundle();
        args.putInt("uid", userId);
        args.putString("type", type);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    public static class QuizListFragment extends Fragment implements AdapterView.OnItemClickListener {
        /** Labels of the record states "0" to "3". */
        private static final String[] STATES = {"开奖中", "中奖", "未中奖", "流拍"};

        /**
         * Rows in display order, replaced as a whole by each successful load and indexed by
         * position in the adapter and in onItemClick.
         */
        private final List<UserQuizRecordQuiz> quizs = new ArrayList<UserQuizRecordQuiz>();
        private final QuizAdapter adapter = new QuizAdapter();
        /**
         * Set only by newInstance and not kept in the arguments, so only instances built through
         * the factory have it.
         */
        private OnQuizCountListener listener;
        private int userId;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            userId = getArguments().getInt("uid");
            ListView listView = new ListView(getActivity());
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            // Loading starts each time the view is created, so a recreated view asks the server
            // again.
            load(getArguments().getString("type"));
            return listView;
        }

        private void load(String type) {
            UserApi api = StatisticsUtil.userApi();
            String uid = String.valueOf(userId);
            // The record request is signed from the name "quizRecord", the user id as text and the
            // type.
            api.readQuizRecord(ApiSignUtil.signValueRequest("quizRecord", uid, type), new Callback<UserQuizRecordPage>() {
                @Override
                public void success(UserQuizRecordPage page, Response response) {
                    // A null page or list leaves the current rows as they are. Otherwise the old
                    // rows are cleared before the new ones are added, so repeated loads never
                    // duplicate entries.
                    if (page != null && page.getQuizs() != null) {
                        quizs.clear();
                        quizs.addAll(page.getQuizs());
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // A failed request is only logged, and the list keeps whatever it showed.
                    Logger.error("QuizFragmentFactory", "quiz records of " + userId, error);
                }
            });
            if (listener != null) {
                // Totals are signed with an empty type and requested apart from the records, so
                // either answer may arrive first.
                api.readQuizResult(ApiSignUtil.signValueRequest("quizResult", uid, ""), new Callback<QuizResult>() {
                    @Override
                    public void success(QuizResult result, Response response) {
                        listener.onQuizCounted(result);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        listener.onQuizCounted(null);
                    }
                });
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(getActivity(), UserQuizRecordDetailActivity.class);
            intent.putExtra("uid", userId);
            // position indexes quizs directly, which matches the adapter's rows because both read
            // the same list.
            intent.putExtra("qzid", quizs.get(position).getQzId());
            startActivity(intent);
        }

        private final class QuizAdapter extends BaseAdapter {
            @Override
            public int getCount() {
                return quizs.size();
            }

            @Override
            public UserQuizRecordQuiz getItem(int position) {
                return quizs.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The row id is simply the position, not an id taken from the record.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled: the platform two-line layout is inflated only when no old
                // view is passed in.
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
                }
                // The second line joins the bet time, the state label and, only when gold is above
                // zero, a plus sign and the amount: gold 20 adds "  +20", gold 0 adds nothing.
                UserQuizRecordQuiz quiz = getItem(position);
                String state;
                // State "1" gives STATES[1]. A null or non-numeric state, or a number outside 0 to
                // 3 such as "5", throws and leaves the label empty.
                try {
                    state = STATES[Integer.parseInt(quiz.getState())];
                } catch (RuntimeException e) {
                    state = "";
                }
                ((TextView) convertView.findViewById(android.R.id.text1)).setText(quiz.getQs());
                ((TextView) convertView.findViewById(android.R.id.text2)).setText(
                        quiz.getBetTime() + "  " + state + (quiz.getGold() > 0 ? "  +" + quiz.getGold() : ""));
                return convertView;
            }
        }
    }
}
