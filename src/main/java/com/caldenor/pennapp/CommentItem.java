/*
 * Holds one comment: its author's name, its text, and whether it counts as a like. Setters return
 * this so calls can be chained, and the no-argument constructor starts with empty strings and not
 * liked.
 */
package com.caldenor.pennapp;

public class CommentItem {
	
	private String name;
	private String comment;
	private boolean liked;
	
	public CommentItem(String name, boolean liked, String comment){
		this.name = name;
		this.comment = comment;
		this.liked = liked;
	}
	
	/**
	 * Lets EventItem.getComments build an item and then fill it through the chained setters.
	 */
	public CommentItem(){
		this("", false, "");
	}
	
	//Setter and Getter methods
	
	//Name
	public CommentItem setName(String name){
		this.name = name;
		return this;
	}
	
	public String getName(){
		return this.name;
	}
	
	//Comments
	public CommentItem setComment(String comment){
		this.comment = comment;
		return this;
	}
	
	public String getComment(){
		return this.comment;
	}
	
	//Liked
	public CommentItem setLiked(boolean liked){
		this.liked = liked;
		return this;
	}
	
	public boolean getLiked(){
		return this.liked;
	}
	
	
}
