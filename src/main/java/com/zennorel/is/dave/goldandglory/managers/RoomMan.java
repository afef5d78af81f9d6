/*
 * Builds randomized dungeon rooms and answers path queries inside them, using a single shared enum
 * instance. generate stores the requested size in fields that the private helpers read, then fills
 * floor and border wall tiles, places treasures, mobs and miscellaneous objects, builds the
 * pathfinding graph, decides which sides get doors and picks the minimap sprite for that door
 * layout. getPath searches with the pathfinder built by the most recent regenerateGraph call,
 * whichever room that was, so paths for a room must be requested after its graph was built.
 */
package com.zennorel.is.dave.goldandglory.managers;

import com.zennorel.is.dave.goldandglory.helpers.RandomHelper;
import com.zennorel.is.dave.goldandglory.map.ETileType;
import com.zennorel.is.dave.goldandglory.map.GraphGenerator;
import com.zennorel.is.dave.goldandglory.map.GraphPathImpl;
import com.zennorel.is.dave.goldandglory.map.HeuristicImpl;
import com.zennorel.is.dave.goldandglory.map.MyGraph;
import com.zennorel.is.dave.goldandglory.map.Room;
import com.zennorel.is.dave.goldandglory.map.Tile;
import com.zennorel.is.dave.goldandglory.objects.ADynamicObject;
import com.zennorel.is.dave.goldandglory.objects.Misc;
import com.zennorel.is.dave.goldandglory.objects.Mob;
import com.zennorel.is.dave.goldandglory.objects.Player;
import com.zennorel.is.dave.goldandglory.objects.Treasure;
import com.badlogic.gdx.ai.pfa.indexed.IndexedAStarPathFinder;
import com.badlogic.gdx.graphics.g2d.Sprite;

public enum RoomMan {
   INSTANCE;
   private static final int MAX_MISC = 15;
   private static final int MAX_MOBS = 2;
   private static final int MAX_TREASURES = 9;
   public static final int ROOM_HEIGHT = 11;
   public static final int ROOM_WIDTH = 15;
   
   private IndexedAStarPathFinder<Tile> mPathfinder;
   
   /**
    * Set by generate and read by the tile and door helpers, so those helpers only see correct
    * sizes during or after a generate call.
    */
   private int mRoomWidth;
   /**
    * Eight wall variants; getRandomWall picks one independently for each border cell.
    */
   private ETileType[] wallTiles = new ETileType[] { 
        ETileType.WALL1,
        ETileType.WALL2,
        ETileType.WALL3,
        ETileType.WALL4,
        ETileType.WALL5,
        ETileType.WALL6,
        ETileType.WALL7,
        ETileType.WALL8
   };
   private int mRoomHeight = 0;
   
   public Room generate(int roomWidth, int roomHeight) {
      return generate(roomWidth, roomHeight, null, null, null, null);
   }
   
   /**
    * A non-null side argument fixes that door open or shut; a null side is left for random choice.
    * Calling generate(15, 11, Boolean.FALSE, null, null, null), for example, keeps north shut and
    * opens between one and three of the other sides.
    */
   public Room generate(int roomWidth, int roomHeight, Boolean nDoor, Boolean wDoor, Boolean eDoor, Boolean sDoor) {
      mRoomWidth = roomWidth;
      mRoomHeight = roomHeight;
      
      Room retVal = new Room(mRoomWidth, mRoomHeight);
      
      // Resets the shared counter so indices handed out while building this room start again at 0.
      Indexer.index = 0;
      initializeRoomTiles(retVal);
      initializeDynamicObjects(retVal);
      
      // The graph is built from the tile types as they stand here, before any door tile is set
      // below.
      regenerateGraph(retVal);
      
      // Generate doors
      int numUsedSurfaces = 0;
      
      // A side counts as used whether it was passed as true or false, so an explicit false is
      // never turned into a door.
      numUsedSurfaces += (nDoor != null? 1 : 0);
      numUsedSurfaces += (wDoor != null? 1 : 0);
      numUsedSurfaces += (eDoor != null? 1 : 0);
      numUsedSurfaces += (sDoor != null? 1 : 0);
      
      int numDoorsToGenerate = 0;
      
      // The result is 1 to (4 - used), assuming nextInt(n) yields 0 to n-1. With one side given,
      // nextInt(3)+1 gives 1, 2 or 3 new doors; when all four sides are given, no doors are added.
      if(numUsedSurfaces < 4)
         numDoorsToGenerate = RandomHelper.INSTANCE.nextInt(4 - numUsedSurfaces) + 1;
      
      if(nDoor != null) retVal.nDoor = nDoor;
      if(wDoor != null) retVal.wDoor = wDoor;
      if(eDoor != null) retVal.eDoor = eDoor;
      if(sDoor != null) retVal.sDoor = sDoor;
      
      // When every free side must become a door, all of them are set at once rather than drawn at
      // random.
      if(numUsedSurfaces + numDoorsToGenerate == 4) {
         if(nDoor == null) retVal.nDoor = true;
         if(wDoor == null) retVal.wDoor = true;
         if(eDoor == null) retVal.eDoor = true;
         if(sDoor == null) retVal.sDoor = true;
      }
      else {
         // Draws sides until enough doors are placed, retrying when a drawn side is already
         // decided. Setting the local parameter to true marks that side as taken so it is not
         // counted twice. The loop ends because this branch only runs when fewer doors are wanted
         // than there are free sides.
         while(numDoorsToGenerate > 0)
            switch(RandomHelper.INSTANCE.nextInt(4)) {
               case 0: 
                  if(nDoor == null) { 
                     retVal.nDoor = true;
                     nDoor = true;
                     numDoorsToGenerate--;
                  }
                  break;
               case 1: 
                  if(wDoor == null) {
                     retVal.wDoor = true;
                     wDoor = true;
                     numDoorsToGenerate--;
                  }
                  break;
               case 2: 
                  if(eDoor == null) {
                     retVal.eDoor = true;
                     eDoor = true;
                     numDoorsToGenerate--;
                  }
                  break;
               case 3: 
                  if(sDoor == null) {
                     retVal.sDoor = true;
                     sDoor = true;
                     numDoorsToGenerate--;
                  }
                  break;
            }
      }
      
      // Doors sit at the middle of each edge, with y growing northward. For a 15 by 11 room: east
      // (14,5), north (7,10), south (7,0), west (0,5).
      if(retVal.eDoor) {
         retVal.getRoomTile(mRoomWidth - 1, mRoomHeight / 2).setType(ETileType.DOOR);
      }
      if(retVal.nDoor) {
         retVal.getRoomTile(mRoomWidth / 2, mRoomHeight - 1).setType(ETileType.DOOR);
      }
      if(retVal.sDoor) {
         retVal.getRoomTile(mRoomWidth / 2, 0).setType(ETileType.DOOR);
      }
      if(retVal.wDoor) {
         retVal.getRoomTile(0, mRoomHeight / 2).setType(ETileType.DOOR);
      }
      
      assignMinimapTiles(retVal);
      
      return retVal;
   }

   private void initializeRoomTiles(Room retVal) {
      // Fills row by row with random floor types, then overwrites the border with random walls.
      // Each corner is written twice, so the second wall pick wins.
      for(int j=0; j<mRoomHeight; j++) {
         for(int i=0; i<mRoomWidth; i++) {
            retVal.addTile(new Tile(getRandomFloorTile(), i, j));
         }
      }
      for(int i=0; i<mRoomWidth; i++) {
         retVal.setTileTypeAt(getRandomWall(), i, 0);
         retVal.setTileTypeAt(getRandomWall(), i, mRoomHeight-1);
      }
      for(int i=0; i<mRoomHeight; i++) {
         retVal.setTileTypeAt(getRandomWall(), 0, i);
         retVal.setTileTypeAt(getRandomWall(), mRoomWidth-1, i);
      }
   }
   
   private void initializeDynamicObjects(Room retVal) {
      Treasure newTreasure;
      Mob newMob;
      Misc newMisc;
      
      // The loop starts at 2, so the count is bound minus 2 when positive. A bound of 5 gives 3
      // treasures, a bound of 0 to 2 gives none, and at most MAX_TREASURES are placed.
      final int treasureBound = RandomHelper.INSTANCE.nextInt(MAX_TREASURES+3);
      for(int i=2; i<treasureBound; i++) {
         newTreasure = (Treasure)TreasureMan.INSTANCE.getTreasure();
         // Redraws until the object lands on a cell with no other object. Walls are not checked
         // here.
         while(retVal.getObjectAt(newTreasure.logicalX(), newTreasure.logicalY()) != null)
            newTreasure = (Treasure)TreasureMan.INSTANCE.getTreasure();
         
         retVal.addObjectToRoom(newTreasure);
      }
      
      // Zero to MAX_MOBS mobs, with no offset, unlike the other two loops.
      final int mobBound = RandomHelper.INSTANCE.nextInt(MAX_MOBS+1);
      for(int i=0; i<mobBound; i++) {
         newMob = (Mob)MobMan.INSTANCE.getMob();
         while(retVal.getObjectAt(newMob.logicalX(), newMob.logicalY()) != null)
            newMob = (Mob)MobMan.INSTANCE.getMob();
         
         retVal.addObjectToRoom(newMob);
      }
      
      // Same offset as the treasure loop: zero to MAX_MISC objects.
      final int miscBound = RandomHelper.INSTANCE.nextInt(MAX_MISC+3);
      for(int i=2; i<miscBound; i++) {
         newMisc = (Misc)MiscMan.INSTANCE.getMisc();
         while(retVal.getObjectAt(newMisc.logicalX(), newMisc.logicalY()) != null)
            newMisc = (Misc)MiscMan.INSTANCE.getMisc();
         
         retVal.addObjectToRoom(newMisc);
      }
   }
   
   /**
    * Replaces the single pathfinder, so paths for any earlier room are no longer searched after
    * this call.
    */
   public void regenerateGraph(Room theRoom) {      
      MyGraph graphImpl = GraphGenerator.generateGraph(theRoom);

      mPathfinder = new IndexedAStarPathFinder<Tile>(graphImpl);
   }

   
   private void assignMinimapTiles(Room retVal) {
      // Blank is the default and stays only when the room has no doors. The fifteen branches below
      // cover every other door combination, with L, R, T and B meaning west, east, north and
      // south.
      retVal.setMinimapTile(new Sprite(AssetMan.INSTANCE.get(ETileType.MM_BLANK)));
      
      if(retVal.eDoor && retVal.wDoor && retVal.nDoor && retVal.sDoor)
         retVal.setMinimapTile(new Sprite(AssetMan.INSTANCE.get(ETileType.MM_LRTB)));
      else if(!retVal.eDoor && retVal.wDoor && retVal.nDoor && retVal.sDoor)
         retVal.setMinimapTile(new Sprite(AssetMan.INSTANCE.get(ETileType.MM_LTB)));
      else if(retVal.eDoor && !retVal.wDoor && retVal.nDoor && retVal.sDoor)
         retVal.setMinimapTile(new Sprite(AssetMan.INSTANCE.get(ETileType.MM_RTB)));
      else if(retVal.eDoor && !retVal.wDoor && retVal.nDoor && !retVal.sDoor)
         retVal.setMinimapTile(new Sprite(AssetMan.INSTANCE.get(ETileType.MM_RT)));
      else if(retVal.eDoor && retVal.wDoor && !retVal.nDoor && retVal.sDoor)
         retVal.setMinimapTile(new Sprite(AssetMan.INSTANCE.get(ETileType.MM_LRB)));
      else if(retVal.eDoor && retVal.wDoor && retVal.nDoor && !retVal.sDoor)
         retVal.setMinimapTile(new Sprite(AssetMan.INSTANCE.get(ETileType.MM_LRT)));
      else if(!retVal.eDoor && !retVal.wDoor && retVal.nDoor && retVal.sDoor)
         retVal.setMinimapTile(new Sprite(AssetMan.INSTANCE.get(ETileType.MM_TB)));
      else if(retVal.eDoor && retVal.wDoor && !retVal.nDoor && !retVal.sDoor)
         retVal.setMinimapTile(new Sprite(AssetMan.INSTANCE.get(ETileType.MM_LR)));
      else if(!retVal.eDoor && retVal.wDoor && retVal.nDoor && !retVal.sDoor)
         retVal.setMinimapTile(new Sprite(AssetMan.INSTANCE.get(ETileType.MM_LT)));
      else if(!retVal.eDoor && retVal.wDoor && !retVal.nDoor && retVal.sDoor)
         retVal.setMinimapTile(new Sprite(AssetMan.INSTANCE.get(ETileType.MM_LB)));
      else if(retVal.eDoor && !retVal.wDoor && !retVal.nDoor && retVal.sDoor)
         retVal.setMinimapTile(new Sprite(AssetMan.INSTANCE.get(ETileType.MM_RB)));
      else if(!retVal.eDoor && !retVal.wDoor && !retVal.nDoor && retVal.sDoor)
         retVal.setMinimapTile(new Sprite(AssetMan.INSTANCE.get(ETileType.MM_B)));
      else if(!retVal.eDoor && !retVal.wDoor && retVal.nDoor && !retVal.sDoor)
         retVal.setMinimapTile(new Sprite(AssetMan.INSTANCE.get(ETileType.MM_T)));
      else if(!retVal.eDoor && retVal.wDoor && !retVal.nDoor && !retVal.sDoor)
         retVal.setMinimapTile(new Sprite(AssetMan.INSTANCE.get(ETileType.MM_L)));
      else if(retVal.eDoor && !retVal.wDoor && !retVal.nDoor && !retVal.sDoor)
         retVal.setMinimapTile(new Sprite(AssetMan.INSTANCE.get(ETileType.MM_R)));
   }

   private ETileType getRandomFloorTile() {
      ETileType type;
      
      // The default branch is reached only if nextInt(4) returns something outside 0 to 3.
      switch(RandomHelper.INSTANCE.nextInt(4)) {
         case 0:
            type = ETileType.FLOOR1;
            break;
         case 1:
            type = ETileType.FLOOR2;
            break;
         case 2:
            type = ETileType.FLOOR3;
            break;
         case 3:
            type = ETileType.FLOOR4;
            break;
         default:
            type = ETileType.BLANK;
            break;
      }
      
      
      return type;
   }

   private ETileType getRandomWall() {
      return wallTiles[RandomHelper.INSTANCE.nextInt(wallTiles.length)];
   }
   
   /**
    * Unlike initializeDynamicObjects, this always places exactly MAX_MOBS mobs, using the same
    * redraw rule.
    */
   private void initializeTestObjects(Room retVal) {
      Mob newMob;
      
      for(int i=0; i<MAX_MOBS; i++) {
         newMob = (Mob)MobMan.INSTANCE.getMob();
         while(retVal.getObjectAt(newMob.logicalX(), newMob.logicalY()) != null)
            newMob = (Mob)MobMan.INSTANCE.getMob();
         
         retVal.addObjectToRoom(newMob);
      }
   }
   
   /**
    * Searches from the object's tile toward the player's tile on the graph from the last
    * regenerateGraph call. The boolean result of searchNodePath is dropped, so callers must judge
    * success from the returned path's contents.
    */
   public GraphPathImpl getPath(Room theRoom, Player player, ADynamicObject o) {
      GraphPathImpl retVal = new GraphPathImpl();
      Tile toNode = theRoom.getRoomTile(player.logicalX(), player.logicalY());
      Tile fromNode = theRoom.getRoomTile(o.logicalX(), o.logicalY());
      
      mPathfinder.searchNodePath(fromNode, toNode, new HeuristicImpl(), retVal);
      
      return retVal;
   }

   public static class Indexer {
      private static int index = 0;
      
      public static int getIndex() {
         // Post-increment returns the current value first: after a reset the calls give 0, then 1,
         // then 2.
         return index++;
      }
   }
}
