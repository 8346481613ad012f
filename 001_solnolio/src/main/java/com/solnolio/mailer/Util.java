/*
 * Fills AWT GridBagConstraints in one static call, and separately keeps a per-instance flag and
 * integer position with plain accessors; the two parts share no state.
 */
package com.solnolio.mailer;

import java.awt.GridBagConstraints;

public class Util {

    /**
     * Overwrites eight fields of the passed constraints in place, leaving the rest (such as
     * insets) as they were.
     */
    public static void setConstraintParams(GridBagConstraints constraints, int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty, int fill, int anchor) {
        constraints.weightx = weightx;
        constraints.weighty = weighty;
        constraints.gridx = gridx;
        constraints.gridy = gridy;
        constraints.gridwidth = gridwidth;
        constraints.gridheight = gridheight;
        constraints.fill = fill;
        constraints.anchor = anchor;
    }

    /**
     * Both start false and zero until set.
     */
    private boolean atBeginningOfMessage = false;
    private int startPos = 0;

    public boolean atBeginningOfMessage() {
        return atBeginningOfMessage;
    }

    public int getStartPos() {
        return startPos;
    }

    public void setAtBeginningOfMessage(boolean atBeginningOfMessage) {
        this.atBeginningOfMessage = atBeginningOfMessage;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }


}
