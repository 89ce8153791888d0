package com.gardalix.barter;

/**
 * Posted one second after a successful seller comment; it asks the comment activity to return its
 * result.
 */
final class SellerCommentDelayTask implements Runnable {
	
	private CommentSellerResponseHandler handler;
	
	SellerCommentDelayTask(CommentSellerResponseHandler handler){
		this.handler = handler;
	} 

	@Override
	public final void run() {			
		handler.activity.returnResult();
	}
}
