/*
 * Maps each decoded BaseResponse to a ResponseWrapper holding it, with success set to true. The
 * client getters apply it through map, so only emitted values pass through it, never errors.
 */
package fr.pelbedex.netrestometier.rest.retrofit.client;

import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.BaseResponse;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.ResponseWrapper;

import io.reactivex.functions.Function;

public class ResponseWrapperFunction<R extends BaseResponse> implements Function<R, ResponseWrapper<R>>
{
    @Override
    public ResponseWrapper<R> apply(R t) {
        ResponseWrapper<R> wrapper = new ResponseWrapper<>(t);
        wrapper.setSuccess(true);
        return wrapper;
    }
}
