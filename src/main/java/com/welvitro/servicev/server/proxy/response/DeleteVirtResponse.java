package com.welvitro.servicev.server.proxy.response;

/**
 * The answer to the removal of a deployed virt.
 */
public class DeleteVirtResponse extends SvpProxyResponse {

    /**
     * Private, so responses are made only through the two factories. A success never carries an
     * error message.
     */
    private DeleteVirtResponse(Response response, String errorMessage) {
        super(response, errorMessage);
    }

    public static DeleteVirtResponse successfulResponse() {
        return new DeleteVirtResponse(Response.SUCCESS, null);
    }

    public static DeleteVirtResponse failure(String errorMessage) {
        return new DeleteVirtResponse(Response.FAILURE, errorMessage);
    }
}
