/*
 * Holds the vote for one page; on each call from the page's script, it posts the answer and
 * returns the reply text.
 */
package com.fenrenix.deeper.ui;

import android.webkit.JavascriptInterface;

import com.fenrenix.deeper.entity.Vote;

import unnamed.VoteAddSync;

/**
 * The vote page's bridge, registered by VoteActivity as "_callback". The page hands over its
 * answer as JSON text, which VoteAddSync posts; the server's reply, with the counts, goes back
 * to the page.
 */
public class VoteCallBack {

	private Vote vote;

	public VoteCallBack(Vote vote) {
		this.vote = vote;
	}

	/**
	 * Runs on the page's bridge thread, not the UI thread. VoteAddSync marks the vote as voted on
	 * success; the reply text is "" when the server answered an error.
	 */
	@JavascriptInterface
	public String vote(String json) {
		VoteAddSync sync = new VoteAddSync(vote, json);
		sync.execute();
		// response is read as soon as execute returns, so the page receives whatever the sync has
		// stored by then.
		return sync.response;
	}
}
