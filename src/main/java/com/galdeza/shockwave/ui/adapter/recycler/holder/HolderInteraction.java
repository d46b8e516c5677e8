/*
 * Shows a horizontal strip of programs inside one row of an outer list, each with a picture, a
 * name and a vote button. setData copies the item's checked flag into a static switch and replaces
 * the inner adapter's list. The inner adapter reads that switch on every bind to choose between a
 * vote count and a fixed label. Tapping the button sends an encrypted vote request when a user id
 * is known, and otherwise opens the login screen. Tapping the picture opens a detail screen.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.ui.StarDetailActivity;
import com.galdeza.shockwave.ui.UserLoginActivity;
import com.galdeza.shockwave.ui.adapter.recycler.item.CheckableProgramItem;
import com.galdeza.shockwave.ui.base.BaseRecyclerAdapter;
import com.galdeza.shockwave.util.DesCipher;
import com.galdeza.shockwave.AppConstants;

import java.text.DecimalFormat;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HolderInteraction extends HolderBase<CheckableProgramItem> {
    private HolderInteractionAdapter adapter;

    @BindView(R.id.recyclerview)
    protected RecyclerView recyclerView;

    /**
     * Static, so every HolderInteraction and every inner adapter shares one value. The most recent
     * setData call decides how all strips label their buttons until they are rebound.
     */
    private static boolean showCount = false; // 是否显示数量

    public HolderInteraction(View itemView) {
        super(itemView);
        adapter = new HolderInteractionAdapter(context);
        // The inner adapter and its horizontal layout manager are created once per holder, so
        // later setData calls only swap the adapter's contents.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setData(CheckableProgramItem item) {
        // Set before the list is replaced, so any bind of the new programs already reads the new
        // flag.
        showCount = item.isChecked();
        adapter.replaceAll(item.getPrograms());
    }

    static class HolderInteractionAdapter extends BaseRecyclerAdapter<Program> {

        public HolderInteractionAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(context).inflate(R.layout.recycler_item_interaction_item, parent, false);
            return new HolderInteractionItem(root);
        }

        /**
         * Every bind sets the button label, fills picture and name, and installs fresh listeners.
         * Those listeners capture the position passed here and use it later to fetch the program.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder h, final int position) {
            // Count mode parses getSupport with Integer.parseInt, so a value that is not a plain
            // integer throws here.
            if (showCount) {
                //显示票数
                int val = Integer.parseInt(getItem(position).getSupport());
                String result = "";
                // Counts of 10000 or more are shown in units of 万 (ten thousand) with one decimal.
                // For example, 123456 / 10000 = 12.3456 is formatted as "12.3万", 10000 becomes
                // "1.0万", and 9999 stays "9999".
                if (val >= 10000) {
                    DecimalFormat df = new DecimalFormat("0.0");
                    result = df.format(val / 10000f) + "万";
                } else {
                    result = String.valueOf(val);
                }
                ((HolderInteractionItem) h).button.setText(result);
            } else {
                //显示“支持”
                ((HolderInteractionItem) h).button.setText("支持");
            }
            ((HolderInteractionItem) h).bindProgram(getItem(position));
            ((HolderInteractionItem) h).button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A uid of 0 counts as signed out, and the tap goes to the login branch
                    // instead of voting.
                    if(UserAccountManager.getInstance(context).getProfile().getUid() != 0) {
                        int sid = UserAccountManager.getInstance(context).getProfile().getUid();
                        // The plain parameter string joins platform "a", the package key, the
                        // program's doc id and the user id. It then appends the program's vote
                        // rule unchanged after the final &.
                        String param = String.format("plat=%s&uuid=%s&id=%s&sid=%s&%s",
                                "a",
                                AppConstants.packageKey,
                                getItem(position).getDocID(),
                                sid,
                                getItem(position).getVoteRule());

                        // DesCipher.encrypt turns the whole parameter string into the single
                        // encrypted argument that submitVote sends.
                        String encrypt_param = DesCipher.encrypt(param, "YOUR_KEY");
                        // The request runs through a Retrofit Callback, so the outcome arrives
                        // later in success or failure below, not on return from this call.
                        ApiFactory.getVoteApi().submitVote("003_003", encrypt_param, new Callback<ErrorMessage>() {
                            @Override
                            public void success(ErrorMessage voteResult, Response response) {
                                // Only an error code of "0" counts as success. In count mode the
                                // label is rewritten from the program's stored support value, then
                                // a centred "+1" toast appears.
                                if(voteResult != null && voteResult.getErrorCode().equals("0")) {
                                    if (showCount) {
                                        //显示票数
                                        int val = Integer.parseInt(getItem(position).getSupport());
                                        String result = "";
                                        if (val >= 10000) {
                                            DecimalFormat df = new DecimalFormat("0.0");
                                            result = df.format(val / 10000f) + "万";
                                        } else {
                                            result = String.valueOf(val);
                                        }
                                        ((HolderInteractionItem) h).button.setText(result);
                                    }
                                    Toast toast = Toast.makeText(context, "+1", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                } else {
                                    // Any other result code shows the server's error message in a
                                    // centred toast.
                                    Toast toast = Toast.makeText(context, voteResult.getErrorMessage(), Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }

                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // Transport or conversion failures show a generic message asking
                                // the user to check the network and retry.
                                Toast toast = Toast.makeText(context, "请检查网络后重试，支持失败", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        });
                    } else {
                        // NEW_TASK lets startActivity succeed even when context is not an
                        // Activity.
                        context.startActivity(new Intent(context, UserLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
            });
            ((HolderInteractionItem) h).imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens StarDetailActivity with the program's doc id and title as starId and
                    // starName. CLEAR_TOP closes any activities above an existing instance in its
                    // task.
                    Intent intent = new Intent(context, StarDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("starId", getItem(position).getDocID());
                    intent.putExtra("starName", getItem(position).getTitle());
                    context.startActivity(intent);
                }
            });
        }
    }
}
