/*
 * One-method callback that receives a value of type T and returns nothing.
 */
package fr.pelbedex.netrestometier.api.rx;

public interface ISimpleConsumer<T> {
    void accept(T t);
}
