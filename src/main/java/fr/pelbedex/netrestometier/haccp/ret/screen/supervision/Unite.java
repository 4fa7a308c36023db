package fr.pelbedex.netrestometier.haccp.ret.screen.supervision;

import com.google.gson.annotations.SerializedName;

/**
 * A quantity unit as the supervision screens show it; also read from the server's "unites" lists.
 */
public class Unite {

    private Long id;
    @SerializedName("nom")
    private String name;

    public Unite(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
