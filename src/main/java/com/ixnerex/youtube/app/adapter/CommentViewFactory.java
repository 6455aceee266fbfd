/*
 * Creates the holder for each comment row. createRenderer looks up the three text views of an
 * inflated row once. Each later render fills those views from one Comment, turning its publish
 * time into an age text with the activity's resources.
 */
package com.ixnerex.youtube.app.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.core.model.Comment;
import com.ixnerex.youtube.core.utils.DateFormatter;

/**
 * Renders comments into R.layout.comment_item rows: author, age and text.
 */
public final class CommentViewFactory extends AbstractVideoRenderer {

  final Resources resources;

  public CommentViewFactory(Activity activity) {
    resources = activity.getResources();
  }

  @Override
  public ItemRenderer createRenderer(View view, ViewGroup parent) {
    return new CommentHolder(view);
  }

  /**
   * Keeps the row's views so that a recycled row needs no new lookups; as an inner class it reads
   * resources from the factory that made it.
   */
  private final class CommentHolder implements ItemRenderer {
    private final View itemView;
    private final TextView authorView;
    private final TextView ageView;
    private final TextView textView;

    CommentHolder(View itemView) {
      this.itemView = itemView;
      authorView = (TextView) itemView.findViewById(R.id.author);
      ageView = (TextView) itemView.findViewById(R.id.age);
      textView = (TextView) itemView.findViewById(R.id.text);
    }

    @Override
    public View render(int position, Object item) {
      // The item must be a Comment; any other type fails this cast.
      Comment comment = (Comment) item;
      authorView.setText(comment.author);
      ageView.setText(DateFormatter.formatAge(comment.published, resources));
      textView.setText(comment.content);
      // Returns the same row view the holder was built on, which is what CommentsAdapter hands
      // back to the list.
      return itemView;
    }
  }
}
