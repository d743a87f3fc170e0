/*
 * Holds one news article as plain mutable state: an id, a date and headline kept as strings, an
 * optional subhead, summary and body text, and a PictureModel for its image. It is Serializable so
 * an instance can be written out whole.
 */
package net.renmefen.fibaapp.models;

import java.io.Serializable;

public class ArticleModel implements Serializable {
	/**
	 * Fixed at 1L so serialized articles stay readable after recompiling. A non-null Image is
	 * serialized along with the article, so PictureModel must be serializable too.
	 */
	private static final long serialVersionUID = 1L;

	private String Id;
	private String Date;
	private String HeadLine;
	private String Subhead;
	private String Summary;
	private String Text;
	private PictureModel Image;
	/**
	 * Short form for listings; Subhead, Summary and Text stay null until their setters are called.
	 */
	public ArticleModel(String id, String date, String headLine, PictureModel image) {
		this.Id = id;
		Date = date;
		HeadLine = headLine;
		Image = image;
	}
	public ArticleModel(String id, String date, String headLine,
			String subhead, String summary, String text, PictureModel image) {
		this.Id = id;
		Date = date;
		HeadLine = headLine;
		Subhead = subhead;
		Summary = summary;
		Text = text;
		Image = image;
	}
	
	public ArticleModel() {
		super();
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		Date = date;
	}
	public String getHeadLine() {
		return HeadLine;
	}
	public void setHeadLine(String headLine) {
		HeadLine = headLine;
	}
	public String getSubhead() {
		return Subhead;
	}
	public void setSubhead(String subhead) {
		Subhead = subhead;
	}
	public String getSummary() {
		return Summary;
	}
	public void setSummary(String summary) {
		Summary = summary;
	}
	public String getText() {
		return Text;
	}
	public void setText(String text) {
		Text = text;
	}
	public PictureModel getImage() {
		return Image;
	}
	public void setImage(PictureModel image) {
		Image = image;
	}

	
}
