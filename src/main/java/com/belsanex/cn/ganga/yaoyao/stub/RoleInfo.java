package com.belsanex.cn.ganga.yaoyao.stub;

/**
 * Holds the last role and server ids used for payment. Both read "0" until setRoleInfo runs.
 */
public final class RoleInfo {
	
	private static RoleInfo instance = null;
	
	private String serverId = "0";
    private String roleId = "0";
    
    /**
     * roleName, vipLevel and serverName are not stored.
     */
    public static void setRoleInfo(String roleId, String roleName, String vipLevel, String serverId, String serverName){
    	if(instance == null)
    		instance = new RoleInfo();
    	instance.roleId = roleId;
    	instance.serverId = serverId;
    }

    public static RoleInfo getInstance() {
		if (instance == null)
			instance = new RoleInfo();
		return instance;
	}
    
	private RoleInfo() {
    	Long.toString(System.currentTimeMillis()/1000);
        Long.toString(System.currentTimeMillis()/1000);
    }
	
	public final String getServerId() {
		return serverId;
	}

	public final String getRoleId() {
		return roleId;
	}
    
    
}
