/*
 * Lists the comments on one video and lets a logged-in user post a new one. newInstance stores the
 * video id in the arguments, and onCreateView reads it into postId, sets up the RecyclerView and
 * runs loadComments. That starts LoadCommentsTask, which fills the comments list with a null
 * placeholder at index 0 standing for the input row. Tapping that first row opens
 * showCommentDialog, which calls postComment. A reply whose first entry carries "msg" clears the
 * list and runs loadComments again. Login state and the user name come from the MyApplication
 * instance, and progressDialog is shown and dismissed by the request handler in postComment.
 */
package net.ixlero.mosalasalat_turkia_2019;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.gavinliu.android.lib.shapedimageview.ShapedImageView;

import com.c.a.c.d;
import com.c.a.c.e;

import java.util.ArrayList;

import net.pelveno.adapter.CommentAdapter;
import net.pelveno.model.CommentItem;
import net.pelveno.util.AdUtils;
import net.pelveno.util.AppConfig;
import net.pelveno.util.RecyclerItemClickListener;
import net.pelveno.util.SpacingItemDecoration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentFragment extends Fragment {
    public RecyclerView recyclerView;
    ArrayList<CommentItem> comments;
    CommentAdapter adapter;
    ProgressDialog progressDialog;
    /**
     * Video id taken from the "ID" argument; it is used both to load comments and to post them.
     */
    String postId;
    MyApplication application;
    private LinearLayout emptyView;
    private ProgressBar progressBar;

    /**
     * The video id travels in the arguments bundle under "ID", which onCreateView reads.
     */
    public static CommentFragment newInstance(String videoId) {
        CommentFragment fragment = new CommentFragment();
        Bundle args = new Bundle();
        args.putString("ID", videoId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Turning loading on hides both the list and the empty view; turning it off shows the list but
     * leaves the empty view as it is, so parseResult decides that separately.
     */
    private void setLoading(boolean loading) {
        if (loading) {
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the user name from application, so it can only run after onCreateView; the dialog
     * calls it only with non-empty text.
     */
    private void postComment(String commentText) {
        d httpPost = d.b("http://www.videos.example/videohd/api/post_video_comment");
        httpPost.a("POST").a(120).a(new com.c.a.b.a_2(2)).a("user_name", application.getUserName()).a("post_id", postId).a("comment_text", commentText);

        // In this handler, a() shows the shared progress dialog and b() dismisses it.
        httpPost.a(new e() {
            @Override
            public void a() {
                showProgress();
            }

            @Override
            public void a(Exception e) {
                e.printStackTrace();
                // The toast is skipped once the fragment is detached, because getString throws on
                // a fragment with no host.
                if (isAdded()) {
                    Toast.makeText(getActivity(), getString(R.string.network_msg), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void b() {
                hideProgress();
            }
        }).a(new com.c.a.d.d() {
            @Override
            public void a(JSONException e) {

            }

            @Override
            public void a(JSONObject object) throws JSONException {
                // getJSONArray and getJSONObject(0) throw if the array is missing or empty; only
                // the first entry's "msg" key is checked.
                JSONArray jsonArray = object.getJSONArray("ALL_IN_ONE_VIDEO");
                JSONObject msgObject = jsonArray.getJSONObject(0);
                // a screen that was left meanwhile is not refreshed
                if (msgObject.has("msg") && isAdded()) {
                    Toast.makeText(getActivity(), getString(R.string.comment_success), Toast.LENGTH_SHORT).show();
                    // The list is cleared first because the loader appends to it; without this the
                    // old comments and a second null input row would remain.
                    comments.clear();
                    loadComments();
                }
            }

            @Override
            public void b(JSONObject object) {

            }
        }).c();
    }

    private void loadComments() {
        // Without a network no task runs, so the list keeps whatever it showed before.
        if (AdUtils.isNetworkAvailable(getActivity())) {
            new LoadCommentsTask().execute("http://www.videos.example/videohd/api/get_video?video_id="+postId+"&api_key="+AppConfig.apiKey);
        } else {
            Toast.makeText(getActivity(),getString(R.string.network_msg),Toast.LENGTH_SHORT).show();
        }
    }

    private void showCommentDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_AppCompat_Translucent);
        dialog.setContentView(R.layout.dialog_comment);
        // SOFT_INPUT_ADJUST_RESIZE resizes the dialog window around the keyboard, so the input and
        // the send button stay visible.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final EditText commentInput = dialog.findViewById(R.id.edt_comment);
        ImageView sendButton = dialog.findViewById(R.id.image_sent);
        ShapedImageView avatarView = dialog.findViewById(R.id.avatar);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is ignored and the dialog stays open; without a network a toast
                // appears and the dialog also stays open with the typed text.
                if (AdUtils.isNetworkAvailable(getActivity())) {
                    if (!commentInput.getText().toString().isEmpty()) {
                        postComment(commentInput.getText().toString());
                        dialog.dismiss();
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.network_msg), Toast.LENGTH_SHORT).show();
                }
            }
        });
        commentInput.requestFocus();
        dialog.show();
    }

    private void setupAdapter() {
        // A new adapter over the comments list on each load, including the null at index 0 for the
        // input row.
        adapter = new CommentAdapter(getActivity(), comments);
        recyclerView.setAdapter(adapter);
    }

    public void showProgress() {
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setIndeterminate(false);
        // Cancelable, so the back key can close the dialog while a post is in progress.
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    public void hideProgress() {
        progressDialog.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.row_recyclerview, container, false);
        // getArguments returns a bundle only for instances created through newInstance.
        postId = getArguments().getString("ID");

        application = MyApplication.getInstance();
        comments = new ArrayList<>();
        // One dialog per view, reused across posts and dismissed in onDestroyView.
        progressDialog = new ProgressDialog(getActivity());

        emptyView = view.findViewById(R.id.lyt_not_found);
        progressBar = view.findViewById(R.id.progressBar);
        recyclerView = view.findViewById(R.id.vertical_courses_list);
        recyclerView.setHasFixedSize(true);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(getActivity(), R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);

        loadComments();
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // the first row opens the comment input
                if (position == 0) {
                    // Logged-out users only get the login toast, and the dialog does not open.
                    if (application.isLoggedIn()) {
                        showCommentDialog();
                    } else {
                        Toast.makeText(getActivity(),getString(R.string.login_msg),Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
        return view;
    }

    /**
     * Nothing is written to the bundle; the comments are fetched again when the view is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroyView() {
        // Dismissed before the view is destroyed, so the dialog's window does not outlive it.
        progressDialog.dismiss();
        super.onDestroyView();
    }

    private class LoadCommentsTask extends AsyncTask {

        protected String fetchData(String... arg0) {
            return (AdUtils.fetchText(arg0[0]));
        }

        /**
         * Runs on the main thread; a null or empty reply shows emptyView instead of an adapter,
         * and a JSON error keeps the rows parsed before it.
         */
        protected void parseResult(String result) {
            super.onPostExecute(result);
            setLoading(false);
            if (result != null && result.length() != 0) {
                try {
                    JSONObject object = new JSONObject(result);
                    JSONArray jsonArray =object.getJSONArray("ALL_IN_ONE_VIDEO");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            // a null entry at the top stands for the comment input row
                            if (json.has("msg")) {
                                comments.add(0, null);
                            } else {
                                // For example, a reply with one entry holding two user_comments
                                // gives [null, c1, c2], and a reply whose entry has "msg" gives
                                // just [null].
                                if (i == 0) {
                                    comments.add(0, null);
                                }
                                // A non-msg entry must contain user_comments, or the JSONException
                                // ends parsing with the rows added so far.
                                JSONArray commentsArray = json.getJSONArray("user_comments");
                                if (commentsArray.length() != 0) {
                                    for (int j = 0; j < commentsArray.length(); ++j) {
                                        JSONObject temp = commentsArray.getJSONObject(j);
                                        CommentItem comment = new CommentItem();
                                        comment.setUserName(temp.getString("user_name"));
                                        comment.setVideoId(temp.getString("video_id"));
                                        comment.setCommentText(temp.getString("comment_text"));
                                        comment.setSelected(false);
                                        comments.add(comment);
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setupAdapter();
            } else {
               emptyView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchData((String) params[0]);
        }

        @Override
        protected void onPostExecute(Object result) {
            parseResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the spinner and hides the list and the empty view until parseResult calls
            // setLoading(false).
            setLoading(true);
        }
    }
}
