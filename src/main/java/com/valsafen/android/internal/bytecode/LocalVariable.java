package com.valsafen.android.internal.bytecode;

import java.util.ArrayList;
import java.util.List;

/**
 * A local var info
 *
 */
public class LocalVariable {

    public int index;
    public String name;
    public String descriptor;
    public String signature;

    /**
     * Start of live range
     */
    public Label label;

    /**
     * Multiple labels identifies the beginning of live range
     */
    public List<Label> startLabels;

    /**
     * Multiple labels identifies the end of live range
     */
    public List<Label> endLabels;



  // CONSTRUCTORS

    /**
     * Constructor
     *
     * @param index Variable index
     */
    public LocalVariable(int index) {
        this.index = index;
    }
    
    /**
     * Constructor
     *
     * @param index Variable index
     * @param name Variable name
     * @param descriptor Variable descriptor
     * @param signature Variable signature
     * @param startLabel Range start
     * @param startLabels Range start labels
     * @param endLabels Range end labels
     */
    public LocalVariable(int index, String name, String descriptor, String signature,
                      Label startLabel, List<Label> startLabels, List<Label> endLabels) {
        this.index = index;
        this.name = name;
        this.descriptor = descriptor;
        this.signature = signature;
        this.label = startLabel;
        this.startLabels = startLabels;
        this.endLabels = endLabels;
    }

  // PUBLIC API

    /**
     * Set variable name
     *
     * @param name Name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Get variable name
     *
     * @return Variable name
     */
    public String getName() {
        return name;
    }

    /**
     * Get variable index
     *
     * @return Variable index
     */
    public int getIndex() {
        return index;
    }

    /**
     * Get range end labels if available
     *
     * @return Range end labels or null if not available
     */
    public List<Label> getEndLabels() {
        return endLabels;
    }

    /**
     * Get signature if available
     *
     * @return Signature or null if not available
     */
    public String getSignature() {
        return signature;
    }

    /**
     * Get range start label if available
     *
     * @return Range start label or null if not available
     */
    public Label getLabel() {
        return label;
    }

    /**
     * Get descriptor if available
     *
     * @return Descriptor or null if not available
     */
    public String getDescriptor() {
        return descriptor;
    }

    /**
     * Get range start labels if available
     *
     * @return Range start labels or null if not available
     */
    public List<Label> getStartLabels() {
        return startLabels;
    }

    /**
     * Set signature
     *
     * @param signature Variable signature
     */
    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Set descriptor
     *
     * @param descriptor Variable descriptor
     */
    public void setDescriptor(String descriptor) {
        this.descriptor = descriptor;
    }

    /**
     * Add label to range start
     *
     * @param l Label
     */
    public void addStartLabel(Label l) {
        // Creates the list on first use, so startLabels stops being null after the first call.
        startLabels = appendLabel(startLabels, l);
    }

    /**
     * Add label to range end
     *
     * @param l Label
     */
    public void addEndLabel(Label l) {
        // Creates the list on first use, so endLabels stops being null after the first call.
        endLabels = appendLabel(endLabels, l);
    }

    /**
     * Set label to range start
     *
     * @param startLabel Range start label
     */
    public void setLabel(Label startLabel) {
        this.label = startLabel;
    }


    /**
     * Returns the list that was passed, or a new ArrayList when it was null; callers must store
     * the result to keep a newly created list.
     */
    public final List<Label> appendLabel(List<Label> labels, Label l) {
        if (labels == null) {
            labels = new ArrayList<>();
        }
        labels.add(l);
        return labels;
    }

}
