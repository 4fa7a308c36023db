package fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.audit;

/**
 * An audit form model as the server lists it. FormJsonAdapter reads each one straight into the
 * database (form, categories, questions), so no value is kept in this object.
 */
public class Form {
}
