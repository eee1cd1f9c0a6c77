// Stand-in helper for the wizard tool's host panels: builds their labels, fields and buttons on a grid.
package com.ibm.ws.pmt.wizards.fragments;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

class Widgets {

    static void grid(Composite parent, int columns) {
        GridLayout layout = new GridLayout();
        layout.numColumns = columns;
        parent.setLayout(layout);
    }

    static GridData span(int columns) {
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = columns;
        gd.widthHint = 350;
        return gd;
    }

    static StyledText styled(Composite parent, String text, int columns) {
        StyledText st = new StyledText(parent, SWT.WRAP);
        st.setText(text);
        st.setEditable(false);
        st.setBackground(parent.getBackground());
        st.setLayoutData(span(columns));
        return st;
    }

    static Label label(Composite parent, String text, int columns) {
        Label label = new Label(parent, SWT.WRAP);
        label.setText(text);
        label.setLayoutData(span(columns));
        return label;
    }

    static Text text(Composite parent, int style, int columns) {
        Text text = new Text(parent, SWT.BORDER | style);
        text.setLayoutData(span(columns));
        return text;
    }

    static Button button(Composite parent, int style, String text, int columns) {
        Button button = new Button(parent, style);
        button.setText(text);
        button.setLayoutData(span(columns));
        return button;
    }
}
