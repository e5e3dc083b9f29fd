// Stand-in for the Open Measurement SDK's service script (the real one ships with the OM SDK,
// which this build replaces by stubs/com/iab/omid): native video sessions only need its content.
