package com.jallelio.core;

import java.io.Serializable;
import java.util.List;

public class RequestError implements Serializable {

    private static final long serialVersionUID = -7842670602124573940L;

    /**
     * Message reported by api
     */
    private String message;

    /**
     * Errors from an unprocessable entity
     */
    private List<FieldError> errors;

    private String error;
    /**
     * @return Error message
     */
    public String getMessage() {
        // Prefers message and falls back to error. Null is returned only when both are null.
        return message != null ? message : error;
    }

    /**
     * @return Field errors if any
     */
    public List<FieldError> getErrors() {
        return errors;
    }
}
