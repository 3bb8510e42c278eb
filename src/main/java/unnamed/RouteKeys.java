package unnamed;

/**
 * @description 路由字段
 */

public interface RouteKeys {

    /**返回路由**/
    String BACK_ROUTE = "back_route";

}
