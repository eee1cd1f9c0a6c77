// Stand-in for the wizard tool's hyperlink widget: a link whose target is set with setHref.
package com.ibm.ws.pmt.uiutilities;

import org.eclipse.swt.SWT;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Link;

public class HyperLink {
    private final Link link;
    private String href = "";

    public HyperLink(Composite parent, String text) {
        link = new Link(parent, SWT.NONE);
        link.setText("<a>" + text + "</a>");
        link.addListener(SWT.Selection, e -> Program.launch(href));
    }

    public void setHref(String href) {
        this.href = href;
        link.setToolTipText(href);
    }

    public String getHref() {
        return href;
    }

    public Link getLink() {
        return link;
    }
}
