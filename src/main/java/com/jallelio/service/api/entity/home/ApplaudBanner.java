/*
 * Holds one banner read from XML by the Simple framework: a count, some text and a picture, each
 * optional and left null when its element is absent.
 */
package com.jallelio.service.api.entity.home;

import com.jallelio.service.api.entity.Pic;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Non-strict, so child elements with no matching field are skipped rather than failing the read.
 */
@Root(strict=false)
public class ApplaudBanner {

    @Element(required=false)
    private String total;

    @Element(required=false)
    private String words;

    @Element(required=false)
    private Pic pic;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public Pic getPic() {
        return pic;
    }

    public void setPic(Pic pic) {
        this.pic = pic;
    }

}
