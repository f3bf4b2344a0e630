package com.fenrenix.deeper.ui;

import android.webkit.JavascriptInterface;

import com.fenrenix.deeper.entity.Vote;

import unnamed.VoteAddSync;

/**
 * The vote page's bridge, registered by VoteActivity as "_callback". The page hands over its
 * answer as JSON text, which VoteAddSync posts; the page then reads the server's reply, with the
 * counts, through getResult.
 */
public class VoteCallBack {

	private Vote vote;

	/**
	 * The reply text of the last post; "" until it arrives or when the server answered an error.
	 */
	private volatile String result = "";

	public VoteCallBack(Vote vote) {
		this.vote = vote;
	}

	/**
	 * Posts the answer off the UI thread. VoteAddSync marks the vote as voted on success.
	 */
	@JavascriptInterface
	public void vote(final String json) {
		new Thread() {
			public void run() {
				VoteAddSync sync = new VoteAddSync(vote, json);
				sync.execute();
				result = sync.response;
			}
		}.start();
	}

	@JavascriptInterface
	public String getResult() {
		return result;
	}

	/**
	 * True once this vote was posted, also on an earlier visit (VoteAddSync stores it).
	 */
	@JavascriptInterface
	public boolean isVoted() {
		return vote.isVoted;
	}
}
