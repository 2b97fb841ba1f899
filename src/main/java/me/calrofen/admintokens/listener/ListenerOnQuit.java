package me.calrofen.admintokens.listener;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.UUID;

import me.calrofen.admintokens.AdminTokens;
import me.calrofen.admintokens.MySQL;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.permissions.PermissionAttachment;

public class ListenerOnQuit implements Listener{
    
    private AdminTokens plugin;
    
    public ListenerOnQuit(AdminTokens plugin) {
        this.plugin = plugin;
        // Constructing this registers it, so create only one instance.
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }
    
    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();//Get Unique Id of player
        
        //Get permissions from TokensInUse
        ArrayList<String> permissions = new ArrayList<String>();
        ArrayList<String> permissionsSingle = new ArrayList<String>();
        // Only temporary tokens are revoked on quit; other token types stay in the table.
        ResultSet rs = MySQL.getResult("SELECT Permissions FROM TokensInUse WHERE UUID='" + uuid + "' AND TokenType='temporary'");
        try {
            while(rs.next()) {
                permissions.add(rs.getString("Permissions"));//Collects the permission string of each temporary token
            }
        } catch (SQLException e) {
            // If reading fails partway, rows already read are still revoked and the delete below
            // still runs.
            e.printStackTrace();
        }
        
        for(int i = 0; i < permissions.size(); i++) {
            String permissionPart = permissions.get(i);
            // Each row holds a ";"-separated list, so "fly.use;kit.vip" yields two nodes.
            String[] permissionPartList = permissionPart.split(";");
            for(int j = 0; j < permissionPartList.length; j++) {
                permissionsSingle.add(permissionPartList[j]);//Split each permission string at ";" into single permissions
            }
        }
        
        //Remove permissions from player
        PermissionAttachment attachment = player.addAttachment(plugin);
        for(int permissionIndex = 0; permissionIndex<permissionsSingle.size(); permissionIndex++) {
            // The node "op" takes operator status away; every other node is negated while the player still has it.
            if(permissionsSingle.get(permissionIndex).equalsIgnoreCase("op")) {
                player.setOp(false);
            } else if(player.hasPermission(permissionsSingle.get(permissionIndex)) == true) {
                attachment.setPermission(permissionsSingle.get(permissionIndex), false);
            }
        }
        
        //Remove temporary token from database
        MySQL.update("DELETE FROM TokensInUse WHERE TokenType='temporary' AND UUID='" + uuid + "'");
    }
}
