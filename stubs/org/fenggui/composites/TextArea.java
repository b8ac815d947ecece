/* Stand-in for the FengGUI widget library, which no registry serves: written for this game from its calls alone. */
package org.fenggui.composites;

import org.fenggui.Container;
import org.fenggui.util.Spacing;

/**
 * A text editor inside the area's border, showing as many lines as fit.
 */
public class TextArea extends Container {
	private final TextEditor editor;

	public TextArea(boolean multiline){
		editor=new TextEditor(multiline);
		addWidget(editor);
	}

	public TextEditor getTextEditor(){ return editor; }
	public void appendText(String text){ editor.text+=text; }
	public void setText(String text){ editor.text=text; }
	public String getText(){ return editor.text; }

	/**
	 * 1 shows the first lines, 0 the last.
	 */
	public void scrollVertical(double position){ editor.scroll=position; }

	public void layout(){
		Spacing b=getAppearance().getBorder();
		editor.setXY(b.left, b.bottom);
		editor.setSize(getWidth()-b.left-b.right, getHeight()-b.top-b.bottom);
	}
} // end TextArea
