package fr.pelbedex.netrestometier.json;

import java.util.Arrays;

/**
 * One alert of a server response ("head"/"alerts"): a code, a message and the arguments that
 * go with it (e.g. the id of the record concerned).
 */
public class JsonRequestError {
    private String code;
    private String message;
    private Object[] args;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object[] getArgs() {
        return args;
    }

    public void setArgs(Object[] args) {
        this.args = args;
    }

    @Override
    public String toString() {
        return "JsonRequestError{code=" + code + ", message=" + message + ", args=" + Arrays.toString(args) + "}";
    }
}
