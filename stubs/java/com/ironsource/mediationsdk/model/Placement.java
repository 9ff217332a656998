// Stand-in for IronSource : model.Placement, the placement a rewarded video ran in.
package com.ironsource.mediationsdk.model;

public class Placement {
}
