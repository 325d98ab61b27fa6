package com.taltavik.newgameproject;
import com.taltavik.debug.Logger;
import com.taltavik.animation.ObjectList;
import com.taltavik.animation.Properties;
import com.taltavik.cache.Actor;
import com.taltavik.engine.EntityCreator;
import com.taltavik.cache.GameObject;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.MapWorld;
import com.taltavik.cache.MeshObject;
import com.taltavik.cache.PendulumSprite;
import com.taltavik.cache.PolygonCollider;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.camera.CameraManager;
import com.taltavik.newgameproject.credits.LabelLayout;
import com.taltavik.newgameproject.credits.LevelSelectScreen;
import com.taltavik.newgameproject.credits.SpineActor;
import com.taltavik.newgameproject.decoration.MovingPlatform;
import com.taltavik.newgameproject.boss.DinoBoss;
import com.taltavik.newgameproject.boss.SharkEnemy;
import com.taltavik.newgameproject.boss.Spikes;
import com.taltavik.newgameproject.platforms.RollerCoaster;
import com.taltavik.newgameproject.platforms.TargetTracker;

/**
 * Builds custom map entities from their properties and reacts to collider and entity
 * creation events.
 */
public class EntityCreatorJungleAdv2 implements EntityCreator {
    @Override
    public void createCustomObject(MapWorld mapWorld, Properties<String, String> customProperties) {
        String tempName = customProperties.get("name");

        // name is upper-cased so it can be matched by contains against upper-cased keys. tempName
        // keeps the original case for registering entities.
        String name = customProperties.get("name").toUpperCase();

        float[] position = GeometryUtils.parseFloatArray(customProperties.get("position"));
        // Rotation defaults to zero on all three axes. Switches read only the third value as their
        // angle.
        float[] rotation = new float[] {0, 0, 0};
        if (customProperties.get("rotation") != null) {
            rotation = GeometryUtils.parseFloatArray(customProperties.get("rotation"));
        }
        // Both type and name must be present, since each is read without a null check.
        String type = customProperties.get("type").trim().toUpperCase();

        Properties<String, String> properties = GeometryUtils.parseKeyValuePairs(GeometryUtils.split(customProperties.get("attributes"), ";"), "=");

        Logger.log("Creating Custom " + name, (short) 1);

        // Objects whose name contains cameraBound are ignored entirely.
        if (!name.contains("cameraBound".toUpperCase()))
        {
            if (name.contains("testConvex".toUpperCase())) {
                float[][] polys = GeometryUtils.parseFloatMatrix(GeometryUtils.split(customProperties.get("vertices"), "),("));
                float[][] edges = GeometryUtils.parseFloatMatrix(GeometryUtils.split(customProperties.get("edges"), "),("));
                GeometryUtils.triangulateVertices(polys, edges);
            }


            // Any name containing one of these path keys is treated as a path and attached to its
            // owners in the else branch below.
            if (!name.contains("Enemypath".toUpperCase()) && !name.contains("fruitPath".toUpperCase()) && !name.contains("cannonpath".toUpperCase()) && !name.contains("Springpath".toUpperCase())
                    && !name.contains("platformPath".toUpperCase()) && !name.contains("rollPlatformPath".toUpperCase()) && !name.contains("polyPath".toUpperCase())) {
                if (name.contains("levelAnimation".toUpperCase())) {
                    float[] scale = GeometryUtils.parseFloatArray(customProperties.get("scale"));
                    SpineActor spineActor = new SpineActor(tempName, position, scale, customProperties);
                    mapWorld.entities.add(spineActor);
                    LevelSelectScreen.entries.add(spineActor);

                } else if (name.contains("levelSelectArea".toUpperCase())) {
                    // The bounds are offsets from the object position. With position (100,50) and
                    // bounds (0,0,40,20), the area spans X 100 to 140 and Y 50 to 70.
                    float[] bounds=  GeometryUtils.parseFloatArray(customProperties.get("bounds"));
                    float x1=bounds[0]+position[0];
                    float y1=bounds[1]+position[1];
                    float x2=bounds[2]+position[0];
                    float y2=bounds[3]+position[1];

                    String levelName=properties.get("levelName");
                    // The constructor takes both X values first, then both Y values.
                    LabelLayout screen = new LabelLayout(levelName, x1,x2,y1,y2);

                    LevelSelectScreen.hotspots.add(screen);


                } else if (name.contains("RollerCoaster".toUpperCase())) {
                    float[][] polys = GeometryUtils.parseFloatMatrix(GeometryUtils.split(customProperties.get("vertices"), "),("));
                    float[][] edges = GeometryUtils.parseFloatMatrix(GeometryUtils.split(customProperties.get("edges"), "),("));

                    // The vertices are triangulated against the edges before the coaster is built
                    // from the result.
                    float[][] t = GeometryUtils.triangulateVertices(polys, edges);

                    RollerCoaster rollerCoaster = new RollerCoaster(tempName, position, t, properties);

                    String entityName = customProperties.get("name");

                    mapWorld.entities.add(rollerCoaster);
                    mapWorld.dynamicObjects.add(rollerCoaster);

                    MapWorld.entityByName.put(entityName, rollerCoaster);
                    rollerCoaster.name = entityName;
                } else if (type.equalsIgnoreCase("CAMNODE")) {
                    if (name.contains("TeleportNode".toUpperCase())) {
                        CameraManager.addExitNode(position, customProperties);

                    } else if (name.contains("LevelSelectNode".toUpperCase())) {
                        CameraManager.addCenteredNode(position, customProperties);
                    } else {
                        CameraManager.addNode(position, customProperties);
                    }
                } else if (type.equalsIgnoreCase("CAMRECT")) {
                    CameraManager.assignBounds(position, customProperties);
                } else if (name.contains("Switch".toUpperCase()))
                {
                    SoundManager.loadSound(AnimationIds.eventId544.intValue(), "audio/switch/lever.ogg", 1);
                    // actorAttributes is required for every switch.
                    String actorAttributes = properties.get("actorAttributes").trim();
                    String ss[] = GeometryUtils.split(actorAttributes, "|");
                    ActionTarget[] target = new ActionTarget[ss.length];
                    //load the animation first here!
                    GameAssets.loadSwitchAssets();

                    if (name.equalsIgnoreCase("SwitchOnCollision")) {
                        Logger.info("ROTATION " + rotation);
                    }


                    SwitchObject switchObject = null;
                    // Matching uses contains, so a more specific name must be tested before any
                    // shorter name it includes. For example, SwitchInvisibleTimer and
                    // SwitchInvisibleOnCollision must come before SwitchInvisible, or they would
                    // take its mode. Names matching none of these get mode 3.
                    if (name.contains("SwitchOnCollision".toUpperCase()))
                    {
                        switchObject = new SwitchObject(position[0], position[1], 1, rotation[2], properties);
                    } else if (name.contains("SwitchToggleOnCollision".toUpperCase()))
                    {
                        switchObject = new SwitchObject(position[0], position[1], 2, rotation[2], properties);
                    } else if (name.contains("SwitchInvisibleOnCollision".toUpperCase()))
                    {
                        switchObject = new SwitchObject(position[0], position[1], 5, rotation[2], properties);
                    } else if (name.contains("SwitchOnce".toUpperCase()))
                    {
                        switchObject = new SwitchObject(position[0], position[1], 7, rotation[2], properties);
                    } else if (name.contains("SwitchInvisibleOnce".toUpperCase()))
                    {
                        switchObject = new SwitchObject(position[0], position[1], 6, rotation[2], properties);
                    } else if (name.contains("SwitchActionOnce".toUpperCase()))
                    {
                        switchObject = new SwitchObject(position[0], position[1], 8, rotation[2], properties);
                    } else if (name.contains("SwitchInvisibleTimer".toUpperCase()))
                    {
                        switchObject = new SwitchObject(position[0], position[1], 10, rotation[2], properties);
                    } else if (name.contains("SwitchInvisible".toUpperCase()))
                    {
                        switchObject = new SwitchObject(position[0], position[1], 4, rotation[2], properties);
                    } else if (name.contains("SwitchCheckPoint".toUpperCase()))
                    {
                        switchObject = new SwitchObject(position[0], position[1], 9, rotation[2], properties);
                    } else {
                        switchObject = new SwitchObject(position[0], position[1], 3, rotation[2], properties);
                    }

                    //add it to the entity lists
                    mapWorld.entities.add(switchObject);
                    mapWorld.dynamicObjects.add(switchObject);
                    MapWorld.entityByName.put(tempName, switchObject);
                    switchObject.name = tempName;

                    switchObject.loadProperties(properties);

                    String belongsTo = properties.get("belongsTo");
                    // The owner is looked up by name, so it must have been created and registered
                    // before this switch. If it is missing, the switch keeps no link.
                    GameObject entity = MapWorld.entityByName.get(belongsTo);

                    Logger.info("switch belongsto: " + belongsTo + " entity: " + entity);

                    for (int i = 0; i < ss.length; i++) {
                        Logger.info("Switch actorTuple: " + ss[i]);
                    }

                    for (int j = 0; j < ss.length; j++) {
                        // Each "|"-separated tuple must read "object,property,offValue,onValue".
                        // Fewer than four comma fields fails on the index reads below, and a
                        // non-numeric value fails in parseFloat.
                        String attribute[] = ss[j].split(",");

                        for (int i1 = 0; i1 < attribute.length; i1++) {
                            target[j] = new ActionTarget();
                            target[j].objectName = attribute[0].trim();
                            target[j].propertyName = attribute[1].trim();

                            String offValue = attribute[2].trim();
                            String onValue = attribute[3].trim();

                            if (offValue.equalsIgnoreCase("DONT_CARE")) {
                                // DONT_CARE becomes the sentinel -999, so a real off or on value
                                // of -999 cannot be told apart from it.
                                target[j].offValue = -999.0F;
                            } else {
                                target[j].offValue = Float.parseFloat(offValue);
                            }

                            if (onValue.equalsIgnoreCase("DONT_CARE")) {
                                target[j].onValue = -999.0F;
                            } else {
                                target[j].onValue = Float.parseFloat(onValue);
                            }

                            //link the switch with the object it belongs to

                            if (entity != null) {
                                if (entity.typeId == 493) {
                                    // Linking depends on the owner's typeId. Only the two ids
                                    // checked here are linked, and any other owner type leaves the
                                    // switch unlinked.
                                    AwardRevealZone arz = ((AwardRevealZone) entity);
                                    arz.revealTarget = switchObject;
                                    switchObject.linkedObject = arz;

                                    if (target[j].propertyName.equalsIgnoreCase("positionX")) {
                                        arz.ensureAnchor();
                                        arz.anchor.x = target[j].onValue;
                                    } else if (target[j].propertyName.equalsIgnoreCase("positionY")) {
                                        arz.ensureAnchor();
                                        // The Y target is stored negated on the anchor, while X is
                                        // stored as given. This applies only when the property is
                                        // positionX or positionY.
                                        arz.anchor.y = -target[j].onValue;
                                    }
                                }else if (entity.typeId == 358) {
                                    FlowerCheckpoint fc = ((FlowerCheckpoint) entity);
                                    fc.attachedObject = switchObject;
                                }
                            }
                        }

                    }

                    // The targets are attached and the switch starts inactive only after all
                    // tuples have been parsed.
                    switchObject.targets = target;
                    switchObject.setActive(false);

                } else if (name.contains("testBOUnds".toUpperCase())) {

                }

                // The keepAlive flag is applied to the last entity in the list, on the assumption
                // that the branch above added its entity last. The camera, level-select-area and
                // empty branches add none, so they act on whatever entity was added before.
                if (properties.contains("keepAlive") || name.contains("Alive")) {
                    mapWorld.entities.get(mapWorld.entities.items.size() - 1).isActive = true;
                }
                // The catch covers reading a last entity when there is none. Entities already
                // queued are not added twice.
                try {
                    if (mapWorld.entities.get(mapWorld.entities.items.size() - 1).isActive) {
                        if (MapWorld.resetQueue == null) {
                            MapWorld.resetQueue = new ObjectList<>();
                        }
                        if (!MapWorld.resetQueue.contains(mapWorld.entities.get(mapWorld.entities.items.size() - 1))) {
                            MapWorld.resetQueue.add(mapWorld.entities.get(mapWorld.entities.items.size() - 1));
                        }
                    }
                } catch (Exception e) {
                    Logger.info("last element is absent!!!");
                }
            } else {

                // belongsTo is a comma-separated list of entity names, and each one gets its own
                // Path built from this object. Names that are not registered yet are skipped, so
                // the owners must be created before their path.
                String child = properties.get("belongsTo");
                String[] children = child.split(",");
                GameObject[] gameObjects = new GameObject[children.length];

                for (int i = 0; i < children.length; i++) {
                    gameObjects[i] = MapWorld.entityByName.get(children[i]);
                    if (gameObjects[i] != null) {
                        gameObjects[i].path = new Path(customProperties, gameObjects[i]);
                        gameObjects[i].path.name = name;

                        if (gameObjects[i] instanceof Actor) {
                            Actor actor = (Actor) gameObjects[i];
                            actor.updateLogic();
                        }
                        if (gameObjects[i] instanceof MovingPlatform) {
                            MovingPlatform moving = (MovingPlatform) gameObjects[i];
                            // A platform in once mode (moveMode 2) whose start index is already at
                            // the last point would have nowhere to go forward, so it is sent
                            // backwards instead. With 4 points and sourceIndex 3, the destination
                            // becomes 2, and velocity points from the current position toward
                            // point 2.
                            if (moving.path.sourceIndex >= moving.path.path.length - 1 && moving.moveMode == 2) {
                                moving.path.direction = -1;
                                moving.path.destinationIndex = moving.path.sourceIndex + moving.path.direction;
                                moving.velocity = GeometryUtils.normalizedDirection(moving.position, new Vector3(moving.path.path[moving.path.destinationIndex][0], moving.path.path[moving.path.destinationIndex][1]));
                                moving.path.initialDestinationIndex = moving.path.destinationIndex;
                            }
                        }
                    }
                }
            }

        }
    }


    @Override
    public void onColliderCreatedEvent(PolygonCollider tempPoly, Properties<String, String> properties) {
        String name = tempPoly.name.toUpperCase();

        if (name.contains("polyCollider".toUpperCase()) || name.contains("platformCollider".toUpperCase()) || name.contains("colliderSecretArea".toUpperCase()) || name.contains("bossCollider".toUpperCase()) || name.contains("fishCollider".toUpperCase()) || name.contains("deathCollider".toUpperCase())) {
            String belongsTo = tempPoly.properties.get("belongsTo");
            GameObject entity = MapWorld.entityByName.get(belongsTo);

            Logger.log("Collider: " + name + " belongsTo: " + entity, (short) 1);

            if (entity instanceof MovingPlatform) {
                ((MovingPlatform) entity).platformBody = tempPoly;
            } else if (entity instanceof SecretArea) {
                ((SecretArea) entity).timerOverlay = tempPoly;
            } else if (entity instanceof DinoBoss) {
                DinoBoss dinosaur = (DinoBoss) entity;
                dinosaur.collider = tempPoly;
                // offsetX is the collider's X minus the centre of the boss body. With collider X
                // 500, position X 400 and width 60, the centre is 430 and the offset is 70.
                dinosaur.offsetX = dinosaur.collider.position[0] - (dinosaur.position.x + (dinosaur.behaviour.width() / 2f));
            } else if (entity instanceof SharkEnemy) {
                SharkEnemy shark = (SharkEnemy) entity;
                shark.attachment = tempPoly;
            }
        }
    }

    @Override
    public void onEntityCreatedEvent(MapWorld mapWorld, GameObject tempEntity) {
        if (tempEntity instanceof PendulumSprite) {

            PendulumSprite entity = (PendulumSprite) tempEntity;

            if (entity.name.contains("MovingLight")) {
                Logger.info("onEntityCreatedEvent MovingLight");
            }

            if (entity.name.contains("fishLight")) {
            }
        }


        if (tempEntity instanceof MeshObject) {
            MeshObject ent234 = (MeshObject) tempEntity;
            String subType = ent234.properties.get("subType");

            // Only one special kind is built per mesh. brick is checked first, then spike, then
            // subType.
            if (ent234.properties.contains("brick")) {
                GameAssets.loadBouncerAssets();

                // The bouncer is placed at the centre of the mesh bounds. For example, left 100
                // and right 140 give X 120.
                Bouncer bouncer = new Bouncer(ent234.name, (ent234.boundsLeft + ent234.boundsRight) / 2f, (ent234.boundsBottom + ent234.boundsTop) / 2f);
                bouncer.overrideSprite = ent234;
                bouncer.loadProperties(ent234.properties);

                if (ent234.properties.contains("keepAlive")) {
                    bouncer.isActive = true;
                }
                // The bouncer is always active, whether or not keepAlive is set.
                bouncer.isActive = true;

                mapWorld.entities.add(bouncer);
                mapWorld.dynamicObjects.add(bouncer);

                bouncer.behaviour.init();
                // The body is resized from the mesh bounds only after init has run on the
                // behaviour.
                bouncer.behaviour.body.setHeight(ent234.boundsTop - ent234.boundsBottom);
                bouncer.behaviour.body.setWidth(ent234.boundsRight - ent234.boundsLeft);

                // The mesh is dropped from decorations and the method returns, so a brick mesh
                // never reaches the spike or subType handling.
                mapWorld.decorationObjects.remove(ent234);
                return;
            }

            if (ent234.properties.contains("spike")) {
                GameAssets.loadSpikeAssets();
                float spikeRotation = 0;
                float spikeWidth;
                float spikeHeight;

                if (ent234.properties.contains("rotation")) {
                    spikeRotation = Float.parseFloat(ent234.properties.get("rotation"));
                }

                Spikes spike;
                // A "static" spike gets type 2, and any other spike value gets type 0.
                if (ent234.properties.get("spike").equalsIgnoreCase("static")) {
                    float[] scale = new float[]{
                            1.0f, 1.0f
                    };
                    spike = new Spikes((ent234.boundsLeft + ent234.boundsRight) / 2, (ent234.boundsBottom + ent234.boundsTop) / 2, spikeRotation, scale, 2, ent234.properties);
                } else {
                    spike = new Spikes((ent234.boundsLeft + ent234.boundsRight) / 2, (ent234.boundsBottom + ent234.boundsTop) / 2, spikeRotation, new float[] { 1.0f, 1.0f }, 0, ent234.properties);
                }

                spike.applyProperties(ent234.properties);

                mapWorld.entities.add(spike);
                // The mesh stays in the entity list beside the spike that links to it.
                mapWorld.entities.add(ent234);
                mapWorld.dynamicObjects.add(spike);
                spike.linkedObject = ent234;
                // The spike's creationId is set to follow directly after its mesh.
                spike.creationId = ent234.creationId + 1;
                spike.animation.state.setAnimation(AnimationIds.animHalfOut, AnimationIds.animInOut, 5.0f);
                spike.linkedBone = spike.animation.state.skeleton.findBone("bone6");

                if (spike.spikeType == 2) {
                    spikeWidth = spike.linkedObject.boundsRight - spike.linkedObject.boundsLeft;
                    spikeHeight = spike.linkedObject.boundsTop - spike.linkedObject.boundsBottom;
                    // Only static spikes are rescaled. A mesh wider than it is tall gets 0.9, and
                    // a square or tall one gets 0.8.
                    if (spikeWidth > spikeHeight) {
                        spike.scaleMultiplier = 0.9f;
                    } else {
                        spike.scaleMultiplier = 0.8f;
                    }
                }
                spike.animation.update();

                ent234.applyProperties(ent234.properties);

                return;
            }

            if (subType != null && subType.equalsIgnoreCase("moving")) {
                loadMovingDecoPoly(mapWorld, ent234);
            } else if (subType != null && subType.equalsIgnoreCase("SecretArea")) {
                // The SecretArea replaces the mesh under the mesh's name in the name map.
                String str = ent234.properties.get("Timer");
                SecretArea secretArea = new SecretArea(ent234, str);

                mapWorld.entities.add(secretArea);
                MapWorld.entityByName.put(ent234.name, secretArea);
                secretArea.name = ent234.name;
            }
        }

        if (tempEntity.name.toUpperCase().contains("CoasterCar".toUpperCase())) {
            String belongsTo = tempEntity.properties.get("belongsTo");
            String[] children = belongsTo.split(",");

            // The coaster must already be registered under the first belongsTo name, and only that
            // first name is used. Each car starts at the front car's path index.
            RollerCoaster rollerCoaster = (RollerCoaster) MapWorld.entityByName.get(children[0]);
            if(rollerCoaster.cars==null){
                rollerCoaster.cars=new ObjectList<>();
            }
            rollerCoaster.cars.add(new TargetTracker(tempEntity, rollerCoaster.frontCar.pathIndex));
            // The car is taken out of the entity list, so from here on it is reached only through
            // the coaster's car list.
            mapWorld.entities.remove(tempEntity);
        }
    }

    private void loadMovingDecoPoly(MapWorld mapWorld, MeshObject ent) {
        String startAngle = ent.properties.get("startAngle");
        // destinationAngle takes precedence, and sweepAngle is read only when it is absent.
        String offsetAngle = ent.properties.get("destinationAngle");
        if (offsetAngle == null) {
            offsetAngle = ent.properties.get("sweepAngle");
        }
        String angularVelocity = ent.properties.get("angularVelocity");
        String rotationType = ent.properties.get("rotationType");
        String speed = ent.properties.get("speed");
        String movementType = ent.properties.get("pathType", "loop");

        //Read the stopTimer property
        String stopTimer = ent.properties.get("stopTimer", "0");

        MovingPlatform mp = new MovingPlatform();

        mp.name = ent.name;
        // The platform shares the mesh's position object rather than copying it. basePosition and
        // lastX2/lastY3 keep the start values.
        mp.position = ent.position;

        mp.basePosition.x = mp.position.x;
        mp.basePosition.y = mp.position.y;

        float x = mp.position.x;
        float y = mp.position.y;
        mp.lastX2 = x;
        mp.lastY3 = y;
        mp.offset = ent.offset;
        mp.texture = ent.texture;
        mp.properties = ent.properties;
        mp.meshes = ent.meshes;
        mp.parallaxFactor = ent.parallaxFactor;
        mp.angle = ent.angle;
        mp.boundsLeft = ent.boundsLeft;
        mp.boundsRight = ent.boundsRight;
        mp.boundsTop = ent.boundsTop;
        mp.boundsBottom = ent.boundsBottom;

        mapWorld.entities.remove(ent);
        mapWorld.entities.add(mp);

        Logger.info(" Deco Poly Name " + mp.name + " " + mp.position);
        MapWorld.entityByName.put(mp.name, mp);
        mp.loadProperties(ent.properties);

        //Set the stopTimer values
        mp.pingPong = Integer.parseInt(stopTimer);
        // The stop timer defaults to "0" and must be an integer string.
        mp.switchTrigger = new Timer(mp.pingPong);

        mp.switchTrigger.start();

        // startAngle, the destination or sweep angle, angularVelocity and speed must all be
        // present and numeric, or parsing throws.
        mp.setMotion(Float.parseFloat(startAngle), Float.parseFloat(offsetAngle), Float.parseFloat(angularVelocity));
        mp.rotation = Float.parseFloat(speed);


        if (ent.properties.contains("isTrain")) {
            mp.disabled = ent.properties.contains("isTrain");
        }

        // Any other pathType, including the default "loop", leaves moveMode unchanged.
        if (movementType.equalsIgnoreCase("pingPong")) {
            mp.moveMode = 1;
        } else if (movementType.equalsIgnoreCase("once")) {
            mp.moveMode = 2;
        }

        if (rotationType != null) {
            if (rotationType.equalsIgnoreCase("once")) {
                mp.movementType = 2;
            } else if (rotationType.equalsIgnoreCase("pingPong")) {
                mp.movementType = 1;
            } else if (rotationType.equalsIgnoreCase("loop")) {
                mp.movementType = 3;
            } else if (rotationType.equalsIgnoreCase("path")) {
                mp.movementType = 4;
            }
        } else {
            // Without a rotationType, the motion set above is replaced by zero rotation.
            mp.setMotion(0, 0, 0);
        }

        MapWorld.entityByName.put(mp.name, mp);

        if (ent.properties.contains("keepAlive")) {
            mp.isActive = true;
        }

        if (mp.isActive) {
            //add it to the reset queue
            if (MapWorld.resetQueue == null) {
                MapWorld.resetQueue = new ObjectList<>();
            }
            if (!MapWorld.resetQueue.contains(mp)) {
                // mp was added to the list last above, so the entity added here is mp itself.
                MapWorld.resetQueue.add(mapWorld.entities.get(mapWorld.entities.items.size() - 1));
            }
        }

        Logger.log("Moving Poly created:........", (short) 1);
    }
}
