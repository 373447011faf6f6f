package kpcombinemodel;

/**
 * The success reply of the handlers that carry no data of their own.
 */
public class ExtendedResult extends BaseResponse {
}
