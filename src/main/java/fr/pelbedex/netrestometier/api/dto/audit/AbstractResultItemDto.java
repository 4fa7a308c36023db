/*
 * Empty class that declares no fields or methods of its own.
 */
package fr.pelbedex.netrestometier.api.dto.audit;

public class AbstractResultItemDto {
}
