/*
 * Adds one extra text field, extendedInfo, to an image information item, and carries no ORM
 * annotations.
 */
package pl.dalvirix.caloricontrol.model.guide;

import java.io.Serializable;

import pl.dalvirix.caloricontrol.model.ImageInformationItem;

public class ExtendedLooseWeightStep extends ImageInformationItem implements Serializable {
    private String extendedInfo;

    public String getExtendedInfo() {
        return extendedInfo;
    }

    public void setExtendedInfo(String extendedInfo) {
        this.extendedInfo = extendedInfo;
    }

}
